/*
 * Connects a Lua game layer to the FaceUnity render kit. Static methods called from Lua load,
 * configure and remove beauty models and props, and send events back to one registered Lua
 * function on the GL thread. getInstance builds the singleton on first use, and its init reads the
 * auth file and registers the renderer with the activity captured by registerHandler, so
 * setAuthFilePath and registerHandler must run before the first getInstance. Each camera frame
 * passes through renderItemsToPixelBuffer, which turns NV21 data into a texture, renders effects
 * once registration has succeeded, stores face, gesture and expression results in static fields
 * for the getters, and returns RGBA pixels.
 */
package com.FaceUnity;

import android.text.TextUtils;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.enumeration.FUExternalInputEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.faceunity.FURenderManager;
import com.faceunity.core.model.BaseSingleModel;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.littleMakeup.LightMakeup;
import com.faceunity.core.model.prop.Prop;
import com.faceunity.core.model.prop.expression.ExpressionRecognition;
import com.faceunity.core.model.prop.gesture.GestureRecognition;
import com.faceunity.core.model.prop.sticker.Sticker;
import com.faceunity.core.utils.FULogger;
import com.utils.EffectsConstants;
import com.utils.GameBridge;
import com.utils.ImageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class FaceUnityManager {
    public static FaceUnityManager _instance;
    /**
     * -1 means no handler is registered, and callLuaHandler drops events until registerHandler
     * sets one.
     */
    private static int mLuaHandler = -1;
    /**
     * Holds light makeup and face beauty models by item name. createItem returns early for any
     * name already here, and itemSetParam and createTexForItem look models up here.
     */
    private static HashMap<String, BaseSingleModel> faceBeautyMap = new HashMap<>();
    /**
     * Holds props added to the kit's prop container, by item name. destroyItem removes a prop from
     * both the container and this map.
     */
    private static HashMap<String,Prop> stickerHashMap = new HashMap<>();
    private static String mAuthFilePath = null;
    /**
     * -1 means no override for that camera.
     */
    private static int frontRotation = -1;
    private static int backRotation = -1;
    /**
     * 1 when the last rendered frame tracked at least one face, else 0. It is not updated on
     * frames that skip effects.
     */
    private static  int face_isTracking = 0;
    private static int mHandgesture = 0;
    private static int mExpression = 0;
    /**
     * A one-element output buffer that getFaceInfo fills with the expression type.
     */
    private static int[] mExpressionType = new int[1];
    private static boolean mUseBeauty = true;
    /**
     * Set by createItem when a gesture or expression prop is added and cleared by destroyItem.
     * These flags gate the per-frame queries.
     */
    private static boolean bCheckHandGesture = false;
    private static boolean bCheckExpression = false;
    /**
     * Set only in the registration success callback. Until then, frames bypass effect rendering.
     */
    private static boolean managerIsInit = false;
    private static final String TAG = "FaceUnityManager";
    /**
     * The face_rect of face 0 from the latest rendered frame, read through getFacePosition with a
     * 1-based index.
     */
    private static final float[] mFaceRect = new float[4];
    private static Cocos2dxActivity mActivity;
    private ImageUtil mImageUtil;
    /**
     * Maps a model path to a 1-based FUAITypeEnum index. Entries queued by setAIModelPath are
     * loaded only in the registration success callback, so entries added after that are not loaded
     * from here.
     */
    private static HashMap<String,Integer> aiModelPaths = new HashMap<>();
    /**
     * init runs only on the first call. If it gives up for lack of an auth pack, the instance
     * still exists and registration is not retried.
     */
    public static FaceUnityManager getInstance() {
        if (_instance == null) {
            _instance = new FaceUnityManager();
            _instance.init();
        }
        return _instance;
    }

    /**
     * If the auth file is missing or unreadable, nothing is registered and frames pass through
     * without effects.
     */
    private void init() {
        this.mImageUtil = new ImageUtil();
        final byte[] authpack = readAuthpacks();
        if (authpack == null){
            return;
        }
        FURenderManager.setKitDebug(FULogger.LogLevel.ERROR);
        FURenderManager.setCoreDebug(FULogger.LogLevel.ERROR);
        FURenderKit.getInstance().createEGLContext();
        FURenderManager.registerFURender(mActivity, authpack, new OperateCallback() {
            @Override
            public void onSuccess(int code, @NotNull String msg) {
                try{
                    JSONObject json = new JSONObject();
                    json.put("eventName","onFaceUnityInited");
                    callLuaHandler(json);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Each queued model whose index lies in 1..types.length is loaded. For example, a
                // value of 1 selects types[0] and 0 is skipped. Landmark quality is set only when
                // something was queued.
                if (aiModelPaths.size() > 0){
                    FUAITypeEnum[] types = FUAITypeEnum.values();
                    for(Map.Entry<String, Integer> entry:aiModelPaths.entrySet()){
                        if (types.length >= entry.getValue() && entry.getValue() > 0) {
                            FURenderKit.getInstance().getFUAIController().loadAIProcessor(entry.getKey(),types[entry.getValue()-1]);
                        }
                    }
                    FUAIKit.getInstance().faceProcessorSetFaceLandmarkQuality(2);
                }
                // This is set last, so frames start using effects only after the queued models
                // have been loaded.
                managerIsInit = true;
            }
            @Override
            public void onFail(int code, @NotNull String error) {
            }
        });
    }
    private byte[] readAuthpacks() {
        BufferedReader br = null;
        try {
            // A null path throws here, and the catch turns that into null.
            File file = new File(FaceUnityManager.mAuthFilePath);
            if (!file.exists()){
                return  null;
            }
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = "";
            StringBuilder sb = new StringBuilder();
            // Lines are joined without a separator, so a number split across two lines merges. For
            // example, "12,3" followed by "4" yields 12 and 34.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            // The auth file holds the bytes as comma-separated decimal values
            String[] list = sb.toString().split(",");

            int length = list.length;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++){
                // The cast keeps the low 8 bits, so 200 becomes -56 while -56 stays -56.
                bytes[i] = (byte)Integer.parseInt(list[i]);
            }

            return bytes;
        } catch (Exception ex){
            return null;
        }finally {
            if (br != null){
                try{
                    br.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

    }
    public ByteBuffer renderItemsToPixelBuffer(byte[] nv21, int h, int w, int rotation, boolean ismirror) {
        // Back camera example: rotation 90 with backRotation 270 gives 270. Front camera example:
        // rotation 270 gives 360 - 270 = 90, and a frontRotation of 0 would replace that with 0.
        int rotate = 0;
        // A back override (-1 means none) replaces the back camera's rotation.
        if (backRotation == -1 || ismirror) {
            rotate = rotation;
        }else{
            rotate = backRotation;
        }
        // Mirroring marks the front camera, which is also what the render config reports below.
        if (ismirror) {
            rotate = 360 - rotate;
            if (frontRotation != -1) {
                rotate = frontRotation;
            }
        }
        int inputTexture = mImageUtil.transferNV21ToTexture(nv21, h, w, rotate, ismirror);
        // Without beauty enabled or a finished registration, the converted input texture is read
        // back unchanged.
        if (mUseBeauty && managerIsInit)
        {
            FURenderInputData inputData = new FURenderInputData(w, h);
            inputData.setTexture(new FURenderInputData.FUTexture(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE, inputTexture));
            FURenderInputData.FURenderConfig config = inputData.getRenderConfig();
            config.setExternalInputType(FUExternalInputEnum.EXTERNAL_INPUT_TYPE_VIDEO);
            // Rotation and mirroring were already applied while building the input texture, so the
            // kit is given zero orientation and unrotated input matrices.
            config.setInputOrientation(0);
            config.setDeviceOrientation(0);
            config.setInputBufferMatrix(FUTransformMatrixEnum.CCROT0);
            config.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0);
            config.setOutputMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
            config.setCameraFacing(ismirror?CameraFacingEnum.CAMERA_FRONT:CameraFacingEnum.CAMERA_BACK);
            // Only the output texture is used, so no CPU copy of the result is requested.
            config.setNeedBufferReturn(false);
            FURenderOutputData outputData = FURenderKit.getInstance().renderWithInput(inputData);
            if (outputData.getTexture() == null || outputData.getTexture().getTexId() == 0) {
                // Returning null here leaves the face, gesture and expression fields at their
                // previous values.
                return null;
            }
            int trackedFaces = FUAIKit.getInstance().isTracking();
            // This collapses the tracked face count to a 0/1 flag for getHasFace.
            setHasFace(trackedFaces > 0 ? 1 : 0);
            FUAIKit.getInstance().getFaceInfo(0,"face_rect",mFaceRect);
            if (bCheckHandGesture){
                int numResults = FUAIKit.getInstance().handProcessorGetNumResults();
                if (numResults > 0) {
                   // Only the first hand's gesture is kept, and 0 means no hand.
                   mHandgesture = FUAIKit.getInstance().handDetectorGetResultGestureType(0);
                }else{
                   mHandgesture = 0;
                }
            }
            if (bCheckExpression) {
                FUAIKit.getInstance().getFaceInfo(0,"expression_type",mExpressionType);
                mExpression = mExpressionType[0];
            }
            return this.mImageUtil.transferTextureToBuffer(outputData.getTexture().getTexId(), EffectsConstants.Texure2D, EffectsConstants.RGBA8888, w, h, 1.0f);
        }
        return this.mImageUtil.transferTextureToBuffer(inputTexture, EffectsConstants.Texure2D, EffectsConstants.RGBA8888, w, h, 1.0f);
    }
    public static int getHasFace(){
        return face_isTracking;
    }
    public static void setHasFace(int in){
        face_isTracking = in;
    }
    public static int getHandGesture(){
        return mHandgesture;
    }
    public static int getExpression(){
        return mExpression;
    }
    /**
     * Types 1 to 4 map to mFaceRect[0..3]. Any other type, such as 0 or 5, returns 0.
     */
    public static float getFacePosition(int type){
        if (type >= 1 && type <= 4){
            return  mFaceRect[type-1];
        }
        return  0;
    }
    // type is a 1-based index into FUAITypeEnum.values()
    public static void loadAIModel(String path,int type) {
        GameBridge.fileLog("FaceUnityManager.loadAIModel" + "__" + path + "__"  + type);
        try {
            FUAITypeEnum[] types = FUAITypeEnum.values();
            if (types.length < type || type <= 0){
                return;
            }
            FURenderKit.getInstance().getFUAIController().loadAIProcessor(path, types[type-1]);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void setAIModelPath(String path,int type) {
        GameBridge.fileLog("FaceUnityManager.setAIModelPath" + "__" + path + "__" + type);
        // Keyed by path, so queuing the same path twice keeps the latest type.
        aiModelPaths.put(path,type);
    }
    public static void createItem(String name, String path)
    {
        GameBridge.fileLog("FaceUnityManager.createItem" + "__" + name + "__" + path);
        try{
            // The name picks the kind of item. "qmeizhuang" gives light makeup, and any name
            // containing "tiezhi" gives a prop, a gesture recognizer if the name is exactly
            // "tiezhihandgesture". "aitype" gives an expression recognizer, and every other name
            // gives a face beauty model.
            if (faceBeautyMap.get(name) != null) return;
            if (name.equals("qmeizhuang")){
                LightMakeup makeup = new LightMakeup(new FUBundleData(path));
                FURenderKit.getInstance().setLightMakeup(makeup);
                faceBeautyMap.put(name, makeup);
            } else if (name.contains("tiezhi")) {
                if (stickerHashMap.containsKey(name))
                    return;
                if (name.equals("tiezhihandgesture")){
                    GestureRecognition hg = new GestureRecognition(new FUBundleData(path));
                    FURenderKit.getInstance().getPropContainer().addProp(hg);
                    stickerHashMap.put(name,hg);
                    // This turns on the per-frame hand gesture query in renderItemsToPixelBuffer.
                    bCheckHandGesture = true;
                }
                else {
                    Sticker sticker = new Sticker(new FUBundleData(path));
                    FURenderKit.getInstance().getPropContainer().addProp(sticker);
                    stickerHashMap.put(name,sticker);
                }
            } else if (name.equals("aitype")) {
                if (stickerHashMap.containsKey(name))
                    return;
                ExpressionRecognition expressionRecognition = new ExpressionRecognition(new FUBundleData(path));
                expressionRecognition.setAiType(FUAITypeEnum.FUAITYPE_FACEPROCESSOR_EXPRESSION_RECOGNIZER);
                FURenderKit.getInstance().getPropContainer().addProp(expressionRecognition);
                stickerHashMap.put(name,expressionRecognition);
                // This turns on the per-frame expression query in renderItemsToPixelBuffer.
                bCheckExpression = true;
            } else {
                FaceBeauty fb = new FaceBeauty(new FUBundleData(path));
                FURenderKit.getInstance().setFaceBeauty(fb);
                faceBeautyMap.put(name, fb);
            }
            // The loaded event is sent only when the item was created. Failures are only logged,
            // with no event.
            try{
                JSONObject json = new JSONObject();
                json.put("eventName","onFaceUnityItemLoaded");
                json.put("itemName",name);
                callLuaHandler(json);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void destroyItem(String name)
    {
        GameBridge.fileLog("FaceUnityManager.destroyItem" + "__" + name);
        try{
            // Only props are removed here. Models in faceBeautyMap stay registered under their
            // name.
            Prop prop = stickerHashMap.get(name);
            if (prop != null) {
                FURenderKit.getInstance().getPropContainer().removeProp(prop);
                stickerHashMap.remove(name);
            }
            // The flags are cleared by name even when no matching prop was found.
            if (name.equals("tiezhihandgesture")){
                bCheckHandGesture = false;
            }else if (name.equals("aitype")) {
                bCheckExpression = false;
            }
        }catch (Exception ex){

        }

    }
    public static void destoryItems()
    {
        GameBridge.fileLog("FaceUnityManager.destoryItems");
    }
    public static void itemSetParam(String name, String param, int type, String value){
        GameBridge.fileLog("FaceUnityManager.itemSetParam" + "__" + name + "__"+ param + "__" + type + "__" + value);
        try{
            // A null or empty value returns before any lookup.
            if (TextUtils.isEmpty(value)){
                return;
            }
            // Routing by "tiezhi" matches createItem, so props are found in stickerHashMap and
            // everything else in faceBeautyMap.
            if (name.contains("tiezhi")) {
                Prop prop = stickerHashMap.get(name);
                if (prop == null){
                    return;
                }
                // Type 1 passes the value as a string and type 2 parses it as a double. Any other
                // type is ignored, and a bad number is printed by the catch.
                if (type == 1){
                    prop.setParam(param,value);
                }else if (type== 2){
                    prop.setParam(param,Double.parseDouble(value ));
                }
            }else{
                BaseSingleModel model = faceBeautyMap.get(name);
                if (model == null) {
                    return;
                }
                if (type == 1){
                    model.setParam(param, value);
                }else if (type== 2){
                    model.setParam(param, Double.parseDouble(value));
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void itemSetParamdv(String name,String param, String data) {
        GameBridge.fileLog("FaceUnityManager.itemSetParamdv" + "__" + name + "__"+ param + "__" + data);
        try{
            // The pipe is escaped because split takes a regex. For example, "0.1|0.2|1" becomes
            // {0.1, 0.2, 1.0}. Parsing runs before the lookup, so one bad number aborts the call
            // without any output.
            String[] list = data.split("\\|");
            double[] arr  = new double[list.length];
            for (int i = 0; i < list.length; i++){
                arr[i] = Double.parseDouble(list[i]);
            }
            if (name.contains("tiezhi")) {
                Prop prop = stickerHashMap.get(name);
                if (prop == null){
                    return;
                }
                prop.setParam(param,arr);
            }else{
                BaseSingleModel value = faceBeautyMap.get(name);
                if (value == null) return;
                value.setParam(param,arr);
            }
        }catch (Exception ex){

        }

    }
    public static void createTexForItem(String itemName, String texName, String value) {
        GameBridge.fileLog("FaceUnityManager.createTexForItem" + "__" + itemName + "__"+ texName + "__" + value);
        try{
            // Only items created as light makeup are expected here. texName selects the makeup
            // texture setter, and unknown names change nothing.
            BaseSingleModel model = faceBeautyMap.get(itemName);
            if (model == null) return;
            LightMakeup makeup = (LightMakeup)model;
            if (texName.equals("tex_eye")) {
                makeup.setEyeShadowTex(value);
            } else if (texName.equals("tex_brow")) {
                makeup.setEyeBrowTex(value);
            } else if (texName.equals("tex_blusher")) {
                makeup.setBlusherTex(value);
            } else if (texName.equals("tex_eyeLash")) {
                makeup.setEyeLashTex(value);
            } else if (texName .equals("tex_eyeLiner")) {
                makeup.setEyeLinerTex(value);
            } else if (texName.equals("tex_pupil")) {
                makeup.setPupilTex(value);
            }
        }catch (Exception ex){

        }

    }
    public static void registerHandler(int fun){
        // The Lua function id and the activity are kept together. init hands this activity to
        // registration, and callLuaHandler posts through it.
        mLuaHandler   = fun;
        mActivity = (Cocos2dxActivity)AppActivity.getContext();
    }
    public static void callLuaHandler(JSONObject json) {
        try{
            if (mLuaHandler != -1){
                // The JSON is serialized on the calling thread, and the Lua call is posted to the
                // GL thread, where the Cocos2d-x Lua engine runs.
                final String jsonStr = json.toString();
                mActivity.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaHandler,jsonStr);
                    }
                });
            }
        }catch (Exception ex){

        }
    }
    public static void setAuthFilePath(String path){
        mAuthFilePath = path;
    }
    public static void setDefaultRotation(int front,int back){
        GameBridge.fileLog("FaceUnityManager.setDefaultRotation" + "__" + front + "__" + back);
        // -1 turns off the override for each camera.
        frontRotation = front;
        backRotation = back;
    }
    public static void setUseBeauty(boolean use){
        // This is read on every frame, so switching it takes effect from the next rendered frame.
        mUseBeauty = use;
    }
}
