/*
 * Adds nothing to the support library FileProvider, so it keeps the inherited behaviour under its
 * own class name.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
