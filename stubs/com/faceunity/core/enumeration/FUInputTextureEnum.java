/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): kind of input texture.
 */
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum { FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }
