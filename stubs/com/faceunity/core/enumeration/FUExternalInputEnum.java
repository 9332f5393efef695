/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): kind of input of a frame.
 */
package com.faceunity.core.enumeration;

public enum FUExternalInputEnum { EXTERNAL_INPUT_TYPE_VIDEO, EXTERNAL_INPUT_TYPE_IMAGE }
