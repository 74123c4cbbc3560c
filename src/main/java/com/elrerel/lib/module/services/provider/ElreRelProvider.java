/*
 * Inherits all FileProvider behaviour unchanged and adds nothing of its own.
 */
package com.elrerel.lib.module.services.provider;

import androidx.core.content.FileProvider;

public class ElreRelProvider extends FileProvider {

}
