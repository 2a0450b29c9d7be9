/*
 * CheckedChangeGroup both implements this and forwards each change to further listeners of this
 * type.
 */
package unnamed;

import com.jalvitra.egyptianwriter.CheckableImageButton;

/**
 * Hears the changes of the checked state of a <code>CheckableImageButton</code>.
 */
public interface OnCheckedChangeListener {

    void onCheckedChanged(CheckableImageButton button, boolean checked);
}
