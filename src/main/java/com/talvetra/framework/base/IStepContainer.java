/*
 * Host that moves between step fragments, either back or to a given fragment class.
 */
package com.talvetra.framework.base;

import androidx.annotation.NonNull;

public interface IStepContainer {
    boolean switchBack();

    boolean switchTo(@NonNull Class<? extends BaseStepFragment> fragmentClass);
}
