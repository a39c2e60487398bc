package app.widget.model;

/**
 * One timed transcript line: its start time in ms and its text. Read from and written to the lrc
 * as "[time]text", and carried as JSON in LrcEntryEvent.
 */
public class EditWordModel {
    public long time;
    public String text;

    public EditWordModel(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
