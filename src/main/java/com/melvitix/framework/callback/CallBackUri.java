/*
 * Hands one Uri result back to the caller through onResult.
 */
package com.melvitix.framework.callback;

import android.net.Uri;

public interface CallBackUri {

	void onResult(Uri uri);
}
