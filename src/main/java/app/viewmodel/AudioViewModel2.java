/*
 * Builds form-field maps for the audio-work endpoints of ApiService. Each call is passed to the
 * inherited request together with the type to decode into and the LiveData that receives the
 * result. Lists and searches land in audiosData, creates in createResult, updates in updateData
 * and downloads in downloadData. The many public names are aliases of these objects, so observing
 * any alias sees every result for that stream. onModel copies create and update results into
 * uploadSuccess.
 */
package app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.ErrorBean;
import com.yz.android.wzx.mvvm.model.PagingResponse;
import com.yz.android.wzx.mvvm.model.UpdateAudioResponse;

import api.ApiClient;
import api.ApiService;
import api.AppUtils;
import api.ResponseCallback;

import base.BaseViewModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户的音频作品：新建、列表、搜索、更新（删除/重命名/上传/移动）、下载。
 * The screens observe the same result under different names; every alias below is the same object.
 */
public class AudioViewModel2 extends BaseViewModel {
    // 音频列表（分页）
    public MutableLiveData<PagingResponse<AudioResponse>> audiosData = new MutableLiveData<>();
    /**
     * These are aliases, not copies: a value set on any of them reaches observers of all, so a
     * screen watching searchResult also receives fetchAudios pages.
     */
    public MutableLiveData<PagingResponse<AudioResponse>> audiosLiveData = audiosData;
    public MutableLiveData<PagingResponse<AudioResponse>> audioListData = audiosData;
    public MutableLiveData<PagingResponse<AudioResponse>> searchResult = audiosData;

    // 新建音频
    public MutableLiveData<List<AudioResponse>> createResult = new MutableLiveData<>();
    /**
     * Also exposed as importResult by ImportAudioViewModel.
     */
    public MutableLiveData<List<AudioResponse>> mergeSuccess = createResult;
    public MutableLiveData<List<AudioResponse>> fileList = createResult;
    public MutableLiveData<List<AudioResponse>> uploadResult = createResult;
    public MutableLiveData<List<AudioResponse>> audioList = createResult;
    public MutableLiveData<List<AudioResponse>> audioListLiveData = createResult;
    public MutableLiveData<List<AudioResponse>> addFolderData = createResult;

    // 更新音频
    public MutableLiveData<UpdateAudioResponse> updateData = new MutableLiveData<>();
    /**
     * Every update alias shares updateData, so a rename from one screen reaches observers of all
     * of these names.
     */
    public MutableLiveData<UpdateAudioResponse> updateAudioData = updateData;
    public MutableLiveData<UpdateAudioResponse> responseData = updateData;
    public MutableLiveData<UpdateAudioResponse> updateAudioResult = updateData;
    public MutableLiveData<UpdateAudioResponse> updateAudioLiveData = updateData;
    public MutableLiveData<UpdateAudioResponse> uploadResultLiveData = updateData;
    public MutableLiveData<UpdateAudioResponse> operationSuccess = updateData;
    public MutableLiveData<UpdateAudioResponse> operationData = updateData;

    // 新建或更新成功
    public MutableLiveData<Object> uploadSuccess = new MutableLiveData<>();

    // 下载结果
    public MutableLiveData<Boolean> downloadData = new MutableLiveData<>();
    public MutableLiveData<Boolean> fileSavedLiveData = downloadData;

    // 音频详情（ResponseObserver）
    public MutableLiveData<AudioResponse> audioLiveData = new MutableLiveData<>();

    // 播放速度
    public MutableLiveData<Float> speedLiveData = new MutableLiveData<>();

    /**
     * Refers to the inherited errorData object itself, so it shows whatever the base class posts
     * there.
     */
    public MutableLiveData<ErrorBean> uploadError = errorData;

    /**
     * 新建音频，json 为 CreateAudioRequest 数组
     */
    public void createAudio(LifecycleOwner owner, String json) {
        Map<String, Object> map = new HashMap<>();
        // The whole JSON array travels as a single string field.
        map.put("create_audio_request", json);
        // TypeToken builds the List<AudioResponse> type at runtime, because List.class alone loses
        // the element type to erasure.
        Type type = TypeToken.getParameterized(List.class, AudioResponse.class).getType();
        request(owner, ApiClient.getApiService().createRecordWork(map), type, createResult);
    }

    public void createAudios(LifecycleOwner owner, String json) {
        createAudio(owner, json);
    }

    public void upload(LifecycleOwner owner, String json) {
        createAudio(owner, json);
    }

    public void uploadAudioList(LifecycleOwner owner, String json) {
        createAudio(owner, json);
    }

    public void addAudios(LifecycleOwner owner, String json) {
        createAudio(owner, json);
    }

    /**
     * 音频列表
     */
    public void fetchAudios(LifecycleOwner owner, int page, int rows, String keyword, String prevfolder) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", rows);
        map.put("keyword", keyword);
        map.put("prevfolder", prevfolder);
        // PagingResponse<AudioResponse> is built the same way as the list type in createAudio.
        Type type = TypeToken.getParameterized(PagingResponse.class, AudioResponse.class).getType();
        // List and search both write audiosData, so observers see whichever response arrives last.
        request(owner, ApiClient.getApiService().queryRecordWorkList(map), type, audiosData);
    }

    public void loadAudioList(LifecycleOwner owner, int page, int rows, String keyword, String prevfolder) {
        fetchAudios(owner, page, rows, keyword, prevfolder);
    }

    public void loadAudios(LifecycleOwner owner, int page, int rows, String keyword, String prevfolder) {
        fetchAudios(owner, page, rows, keyword, prevfolder);
    }

    public void queryAudios(LifecycleOwner owner, int page, int rows, String keyword, String prevfolder) {
        fetchAudios(owner, page, rows, keyword, prevfolder);
    }

    public void getAudioList(LifecycleOwner owner, int page, int rows, String keyword, String prevfolder) {
        fetchAudios(owner, page, rows, keyword, prevfolder);
    }

    /**
     * 搜索音频
     */
    public void searchAudios(LifecycleOwner owner, String prevfolder, String keyword, int page, int rows) {
        // Takes the same fields as fetchAudios in a different parameter order; only the endpoint
        // differs.
        Map<String, Object> map = new HashMap<>();
        map.put("prevfolder", prevfolder);
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("rows", rows);
        Type type = TypeToken.getParameterized(PagingResponse.class, AudioResponse.class).getType();
        request(owner, ApiClient.getApiService().searchRecordWork(map), type, audiosData);
    }

    /**
     * 更新音频。status：0 删除，1 重命名/上传；ids 批量操作的音频，prevfolder 移动到的文件夹
     */
    public void updateAudio(LifecycleOwner owner, String wkid, String wkname, String status, String audiourl,
                            String texturl, String wordurl, String processstatus, String shareurl,
                            String ids, String lrcurl, String audiosc, String prevfolder) {
        // All twelve fields are put on every call, null ones included.
        Map<String, Object> map = new HashMap<>();
        map.put("wkid", wkid);
        map.put("wkname", wkname);
        map.put("status", status);
        map.put("audiourl", audiourl);
        map.put("texturl", texturl);
        map.put("wordurl", wordurl);
        map.put("processstatus", processstatus);
        map.put("shareurl", shareurl);
        map.put("ids", ids);
        map.put("lrcurl", lrcurl);
        map.put("audiosc", audiosc);
        map.put("prevfolder", prevfolder);
        // A plain Class serves as the decode Type because no type parameters are needed.
        request(owner, ApiClient.getApiService().updateRecordWork(map), UpdateAudioResponse.class, updateData);
    }

    public void updateAudioInfo(LifecycleOwner owner, String wkid, String wkname, String status, String audiourl,
                                String texturl, String wordurl, String processstatus, String shareurl,
                                String ids, String lrcurl, String audiosc, String prevfolder) {
        updateAudio(owner, wkid, wkname, status, audiourl, texturl, wordurl, processstatus, shareurl, ids, lrcurl, audiosc, prevfolder);
    }

    public void transcribe(LifecycleOwner owner, String wkid, String wkname, String status, String audiourl,
                           String texturl, String wordurl, String processstatus, String shareurl,
                           String ids, String lrcurl, String audiosc, String prevfolder) {
        updateAudio(owner, wkid, wkname, status, audiourl, texturl, wordurl, processstatus, shareurl, ids, lrcurl, audiosc, prevfolder);
    }

    public void saveAudioInfo(LifecycleOwner owner, String wkid, String wkname, String status, String audiourl,
                              String texturl, String wordurl, String processstatus, String shareurl,
                              String ids, String lrcurl, String audiosc, String prevfolder) {
        updateAudio(owner, wkid, wkname, status, audiourl, texturl, wordurl, processstatus, shareurl, ids, lrcurl, audiosc, prevfolder);
    }

    /**
     * Despite its name, this 13-argument overload calls updateAudio, not the two-argument
     * createAudio, so its result lands in updateData.
     */
    public void createAudio(LifecycleOwner owner, String wkid, String wkname, String status, String audiourl,
                            String texturl, String wordurl, String processstatus, String shareurl,
                            String ids, String lrcurl, String audiosc, String prevfolder) {
        updateAudio(owner, wkid, wkname, status, audiourl, texturl, wordurl, processstatus, shareurl, ids, lrcurl, audiosc, prevfolder);
    }

    /**
     * 下载文件到 path
     */
    public void downloadFile(LifecycleOwner owner, String url, String path) {
        ApiService.downloadFile(url, path)
                .as(AppUtils.bindToLifecycle(owner))
                .subscribe(new ResponseCallback(this) {
                    @Override
                    public void onNext(Object value) {
                        // postValue is used because the download may emit off the main thread; the
                        // value must be a Boolean or the cast throws.
                        downloadData.postValue((Boolean) value);
                    }
                });
    }

    public void download(LifecycleOwner owner, String url, String path) {
        downloadFile(owner, url, path);
    }

    // 新建和更新的结果也发给 uploadSuccess
    @Override
    protected <T> void onModel(MutableLiveData<T> target, T model) {
        // The base handling runs first, and only then are create and update results copied.
        super.onModel(target, model);
        // Identity comparison still matches calls made through any alias, including the subclass's
        // importResult, because the aliases are the same objects.
        if (target == createResult || target == updateData) {
            // postValue delivers later on the main thread; if two results are posted before
            // delivery, observers see only the last.
            uploadSuccess.postValue(model);
        }
    }
}
