/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): frame transforms.
 */
package com.faceunity.core.enumeration;

public enum FUTransformMatrixEnum { CCROT0, CCROT0_FLIPVERTICAL }
