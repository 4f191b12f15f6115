/*
 * Empty subclass of the support FileProvider that inherits all of its file-sharing behavior.
 */
package com.dalbelix.sp2p.service;

import android.support.v4.content.FileProvider;

public class UpdateProvider extends FileProvider {

}
