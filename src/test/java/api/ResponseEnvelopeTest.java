/*
 * Feeds JSON envelopes through ApiService.toCloudsResponse into a CloudsCallback bound to a
 * CloudViewModel, then checks which LiveData each outcome fills. rc 0 should set clouds and leave
 * errorData empty. Any other rc, or a thrown error, should set errorData instead. Each callback
 * call is followed by idle() before any value is read.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.viewmodel.CloudViewModel;
import app.viewmodel.CloudsCallback;

import com.yz.android.wzx.mvvm.model.BaseResponse;
import com.yz.android.wzx.mvvm.model.CloudsResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The {rc, rd, rid, model} envelope as the cloud list reads it: rc 0 gives the model, other codes and failures the error. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    /**
     * Wraps text as a JSON response body, the form that toCloudsResponse parses.
     */
    private static ResponseBody json(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    private static void idle() {
        // Runs everything queued on the main looper, so any work the callback scheduled there has
        // finished before the assertions read LiveData.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rcZeroHandsTheModelToTheScreen() throws IOException {
        // The list holds one file, and its name and size 2048 must come back unchanged in the
        // first element.
        BaseResponse<CloudsResponse> response = ApiService.toCloudsResponse(json("{\"rc\":0,\"rd\":\"ok\",\"rid\":\"r1\","
                + "\"model\":{\"lastPage\":true,\"list\":[{\"fileid\":\"7\",\"filename\":\"会议.mp3\",\"size\":2048}]}}"));
        CloudViewModel viewModel = new CloudViewModel();

        new CloudsCallback(viewModel, viewModel).onNext(response);
        idle();

        CloudsResponse clouds = viewModel.clouds.getValue();
        assertTrue(clouds.isLastPage());
        assertEquals("会议.mp3", clouds.getList().get(0).filename);
        assertEquals(2048, clouds.getList().get(0).size);
        assertNull(viewModel.errorData.getValue());
    }

    @Test
    public void otherCodesAndFailedRequestsReachErrorData() throws IOException {
        CloudViewModel viewModel = new CloudViewModel();
        CloudsCallback callback = new CloudsCallback(viewModel, viewModel);

        // An envelope with rc 1003 and no model: rc becomes errorCode and rd becomes errorMsg.
        callback.onNext(ApiService.toCloudsResponse(json("{\"rc\":1003,\"rd\":\"请先登录\",\"rid\":\"r2\"}")));
        idle();
        ErrorBean error = viewModel.errorData.getValue();
        assertEquals(1003, error.errorCode);
        assertEquals("请先登录", error.errorMsg);
        assertNull(viewModel.clouds.getValue());

        // A failed request with no envelope reports code 999 with the exception's message, and
        // isLoading is still true afterwards.
        callback.onError(new IOException("timeout"));
        idle();
        assertEquals(999, viewModel.errorData.getValue().errorCode);
        assertEquals("timeout", viewModel.errorData.getValue().errorMsg);
        assertTrue(viewModel.isLoading.getValue());
    }
}
