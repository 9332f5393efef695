/*
 * Wraps a speech-recognition SDK as a singleton for the game. getInstance binds it to the app's
 * activity, and init checks the record-audio permission and builds the client, request builder and
 * silence-detection config once. start runs recognition of microphone data on a pooled thread, and
 * each nonempty slice of text goes to the SpeechListener as JSON with eventName "onText", while
 * the other callbacks only log. currentRequestId and isRecording are shared by start, stop and the
 * state listener, so calls must come in the order getInstance, init, then start and stop.
 */
package com.sdk.speech;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.aai.AAIClient;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.listener.AudioRecognizeTimeoutListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tencent.aai.model.type.AudioRecognizeConfiguration;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeechClient {
    private AAIClient aaiClient;
    private AudioRecognizeConfiguration audioRecognizeConfiguration;
    private AudioRecognizeRequest.Builder builder;
    private SpeechListener mSpeechListener;
    private LocalCredentialProvider credentialProvider;

    private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    /**
     * Set in getInstance from AppActivity's context, which must be a Cocos2dxActivity or the cast
     * throws.
     */
    private static Cocos2dxActivity mActivity;
    private static SpeechClient instance = null;
    private static String TAG = SpeechClient.class.getCanonicalName();
    /**
     * This logger is keyed to SpeechSource rather than to this class.
     */
    private static Logger logger = LoggerFactory.getLogger(SpeechSource.class);
    private final String appIdText = "YOUR_APP_ID";
    private final String secretId = "YOUR_SECRET_ID";
    private final String secretKey = "YOUR_SECRET_KEY";

    /**
     * Set and cleared by the state listener; start returns early while it is true.
     */
    private boolean isRecording;
    /**
     * start and stop both run their SDK calls on this pool rather than on the caller's thread.
     */
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private List<String> permissions = new LinkedList<String>();

    /**
     * The first call also captures the activity, so it must come after AppActivity has a context.
     */
    public static SpeechClient getInstance() {
        if (instance == null) {
            instance = new SpeechClient();
            mActivity = (Cocos2dxActivity) AppActivity.getContext();
        }
        return instance;
    }

    /**
     * Receives each nonempty slice result as an object with resultText and eventName "onText".
     */
    interface SpeechListener {
        public void recognitionSuccess(JSONObject object);
    }

    /**
     * Does nothing once aaiClient is set. If an earlier step throws, for instance if appIdText
     * does not parse as an int, the exception is only logged, aaiClient stays null, and a later
     * init tries again.
     */
    public SpeechClient init() {
        try {
            if (aaiClient == null) {
                // Requests the permission without waiting for the answer, so setup continues
                // either way.
                checkPermissions();
                int appId =  Integer.valueOf(appIdText);   //替换成您的appid
                int projectId = 0;                   //替换成您的项目id，0为默认
                AAILogger.info(logger, "config : appid={}, projectId={}, secretId={}", appId, projectId, secretId);
                credentialProvider = new LocalCredentialProvider(secretKey); //永久密钥,生产环境请使用临时密钥
                // Limits the SDK to one recognition and one slice in flight at a time.
                ClientConfiguration.setMaxAudioRecognizeConcurrentNumber(1);
                ClientConfiguration.setMaxRecognizeSliceConcurrentNumber(1);
                //初始化client
                aaiClient = new AAIClient(mActivity, appId,
                        projectId, secretId, secretKey, credentialProvider);

                // This one builder is kept and reused by every start call.
                builder = new AudioRecognizeRequest.Builder();
                //创建识别过程中一些配置，例如超时
                audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                        .setSilentDetectTimeOut(true)                   // 是否开启静音检测
                        .audioFlowSilenceTimeOut(10000)                 // 静音检测超时时间,单位ms
                        .minAudioFlowSilenceTime(600)                   // 语音流中的静音部分时长大于该值认为是一次停顿
                        .minVolumeCallbackTime(80)                      // 音量回调时间,即多少ms回调一次音量
                        .build();
            }
        } catch (Exception e) {
            Log.i(TAG, "init Exception: " + e.toString());
        }
        return this;
    }

    final AudioRecognizeResultListener audioRecognizeResultlistener = new AudioRecognizeResultListener() {
        //分片识别结果回调,每一分片的结果
        @Override
        public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
            try {
                Log.i(TAG, "onSliceSuccess :" + seq);
                // Empty slices are skipped. Any error while sending a slice, including a null
                // listener, is swallowed.
                if (!TextUtils.isEmpty(result.getText())) {
                    Log.i(TAG, "onSliceSuccess :" + result.getText());
                    JSONObject textJson = new JSONObject();
                    textJson.put("resultText", result.getText());
                    textJson.put("eventName", "onText");
                    mSpeechListener.recognitionSuccess(textJson);
                }
            } catch (Exception e) {
            }
        }

        // Segment results are ignored; only slice results reach the listener.
        @Override
        public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
        }

        // 识别整个语音流失败回调
        @Override
        public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, String response) {
            // Failures are only logged, and the listener is not told about them.
            if (response != null) {
                Log.i(TAG, "onFailure response.. :" + response);
            }
            if (clientException != null) {
                Log.i(TAG, "识别失败,  " + clientException.toString());
            }
            if (serverException != null) {
                Log.i(TAG, "识别失败,  " + serverException.toString());
            }
        }

        //识别整个语音流成功回调,返回所有识别结果
        @Override
        public void onSuccess(AudioRecognizeRequest request, String result) {
            Log.i(TAG, "识别结束回调，返回所有的识别结果, result = " + result);
        }
    };

    /**
     * Id of the latest request, set both in start and when the SDK reports recording has begun;
     * stop and the next start act on it.
     */
    int currentRequestId = 0;
    final AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {
        @Override
        public void onStartRecord(AudioRecognizeRequest request) {
            currentRequestId = request.getRequestId();
            isRecording = true;
            Log.i(TAG, "开始录音");
        }

        @Override
        public void onNextAudioData(final short[] audioDatas, final int readBufferLength) {
        }

        @Override
        public void onStopRecord(AudioRecognizeRequest request) {
            Log.i(TAG, "停止录音");
            isRecording = false;
        }

        /**
         * 录音过程中的瞬时音量
         */
        @Override
        public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
        }

        // 一段语音流最后发送之后的回调
        @Override
        public void onVoiceFlowFinish(AudioRecognizeRequest request, int seq) {

        }

        @Override
        public void onVoiceFlowStart(AudioRecognizeRequest request, int seq) {

        }

        @Override
        public void onVoiceFlowStartRecognize(AudioRecognizeRequest request, int seq) {
            Log.i(TAG, "第seq个语音流开始识别 onVoiceFlowStartRecognize seq = " + seq);
        }

        @Override
        public void onVoiceFlowFinishRecognize(AudioRecognizeRequest request, int seq) {

        }
    };


    /**
     * Both timeout callbacks only write to the log.
     */
    final AudioRecognizeTimeoutListener audioRecognizeTimeoutListener = new AudioRecognizeTimeoutListener() {
        // 第一个语音流超时
        @Override
        public void onFirstVoiceFlowTimeout(AudioRecognizeRequest request) {
            Log.i(TAG, "检测第一个语音流超时");
        }

        //结束说话超时回调
        @Override
        public void onNextVoiceFlowTimeout(AudioRecognizeRequest request) {
            Log.i(TAG, "检测下一个语音流超时 :结束说话超时");
        }
    };

    /**
     * Keeps the new listener even when it returns early because recording is in progress. If init
     * never ran, builder is null and the resulting exception is only logged.
     */
    public void start(SpeechListener listener) {
        this.mSpeechListener = listener;
        try {
            if (isRecording) return;

            if (aaiClient != null) {
                // Cancels whichever request id was last recorded; the returned flag only tells
                // whether that task existed.
                boolean taskExist = aaiClient.cancelAudioRecognize(currentRequestId);
                Log.i(TAG, "taskExist=" + taskExist);
            }
            Log.i(TAG, "the start button has clicked..");
            // Each request gets a fresh SpeechSource as its audio source, with punctuation filter
            // 1.
            AudioRecognizeRequest request = builder
                    .pcmAudioDataSource(new SpeechSource())    //录音数据源
                    .setFilterPunc(1)                           //标点过滤
                    .build();
            // Recorded here as well, so a stop that comes before onStartRecord targets this
            // request.
            currentRequestId = request.getRequestId();

            mThreadPool.execute(() -> aaiClient.startAudioRecognize(request, audioRecognizeResultlistener,
                    audioRecognizeStateListener, audioRecognizeTimeoutListener, audioRecognizeConfiguration));
        } catch (Exception e) {
            Log.i(TAG, "start Exception: " + e.toString());
        }
    }

    public void stop() {
        try {
            // The null check and the read of currentRequestId happen on the pool thread when the
            // task runs, not when stop is called.
            mThreadPool.execute(() -> {
                if(aaiClient == null) {
                    return;
                }
                boolean taskExist = aaiClient.stopAudioRecognize(currentRequestId);
                Log.i(TAG, currentRequestId + "  stop button is clicked:" + taskExist);
            });
        } catch (Exception e) {
            Log.i(TAG, "stop Exception: " + e.toString());
        }
    }

    /**
     * Collects the permissions not yet granted and requests them in one call. If RECORD_AUDIO is
     * already granted, it requests nothing.
     */
    private void checkPermissions() {
        if (permissions == null) return;
        permissions.clear();
        addPermission(permissions, Manifest.permission.RECORD_AUDIO);
        if (permissions.isEmpty()) {
            // 说明所有的权限都获取到了
            return;
        }
        ActivityCompat.requestPermissions(mActivity, permissions.toArray(new String[permissions.size()]), MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }

    private void addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }
}
