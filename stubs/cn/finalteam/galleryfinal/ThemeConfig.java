// Stand-in for GalleryFinal (ThemeConfig), written from this app's callers; not the library's code.
package cn.finalteam.galleryfinal;

/** The look of the picker. The stand-in uses the system's picker, so there is only the default. */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
