/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the expression prop.
 */
package com.faceunity.core.model.prop.expression;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.model.prop.Prop;

public class ExpressionRecognition extends Prop {
    public FUAITypeEnum aiType;

    public ExpressionRecognition(FUBundleData bundle) {
        super(bundle);
    }

    public void setAiType(FUAITypeEnum type) {
        aiType = type;
    }
}
