/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the AI model types (Lua picks one by its 1-based place in this list).
 */
package com.faceunity.core.enumeration;

public enum FUAITypeEnum {
    FUAITYPE_FACEPROCESSOR,
    FUAITYPE_HUMAN_PROCESSOR,
    FUAITYPE_HANDGESTURE,
    FUAITYPE_FACEPROCESSOR_EXPRESSION_RECOGNIZER
}
