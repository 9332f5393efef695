/*
 * Supplies optional extra text about a component; BaseActivity returns null.
 */
package com.talvetra.framework.base;

public interface IComponentExtraInfo {

    String getExtraInfo();
}
