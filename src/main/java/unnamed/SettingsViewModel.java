/*
 * Each setting lives in a MutableLiveData that starts at its default, so an observer gets a value
 * as soon as it subscribes; the static maps turn the names read from a document's settings items
 * into these ints. The editor tests show a bad item leaves the default and the first item of a
 * type wins.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

/**
 * View model that holds the settings of the document: text size, vertical orientation, writing
 * direction and writing layout, as the ints that the glyph view takes.
 */
public class SettingsViewModel extends ViewModel {

    public static final int DEFAULT_TEXT_SIZE = 40;
    public static final int DEFAULT_VERTICAL_ORIENTATION = 0;
    public static final int DEFAULT_WRITING_DIRECTION = 0;
    public static final int DEFAULT_WRITING_LAYOUT = 0;

    /**
     * Value names of the <code>verticalOrientation</code> setting: the order of the columns
     */
    public static final HashMap<String, Integer> verticalOrientations = new HashMap<>();
    /**
     * Value names of the <code>writingDirection</code> setting
     */
    public static final HashMap<String, Integer> writingDirections = new HashMap<>();
    /**
     * Value names of the <code>writingLayout</code> setting: signs in lines or in columns
     */
    public static final HashMap<String, Integer> writingLayouts = new HashMap<>();

    static {
        // The names leftToRight and rightToLeft give 0 and 1 in two maps, so a name is read only
        // with its type; writingLayouts holding just two values lets ButtonClickListener toggle
        // between them.
        verticalOrientations.put("leftToRight", 0);
        verticalOrientations.put("rightToLeft", 1);
        writingDirections.put("leftToRight", 0);
        writingDirections.put("rightToLeft", 1);
        writingLayouts.put("horizontal", 0);
        writingLayouts.put("vertical", 1);
    }

    public final MutableLiveData<Integer> textSize = new MutableLiveData<>(DEFAULT_TEXT_SIZE);
    public final MutableLiveData<Integer> verticalOrientation = new MutableLiveData<>(DEFAULT_VERTICAL_ORIENTATION);
    public final MutableLiveData<Integer> writingDirection = new MutableLiveData<>(DEFAULT_WRITING_DIRECTION);
    public final MutableLiveData<Integer> writingLayout = new MutableLiveData<>(DEFAULT_WRITING_LAYOUT);

    /**
     * The settings read from the document, type to value
     */
    public HashMap<String, String> settings = new HashMap<>();
    /**
     * View model of the document whose settings these are
     */
    public DocumentViewModel documentModel;

    /**
     * setValue must be called on the main thread and notifies active observers even when the value
     * is unchanged; the settings map is left as it is.
     */
    public void applyDefaults() {
        textSize.setValue(DEFAULT_TEXT_SIZE);
        verticalOrientation.setValue(DEFAULT_VERTICAL_ORIENTATION);
        writingDirection.setValue(DEFAULT_WRITING_DIRECTION);
        writingLayout.setValue(DEFAULT_WRITING_LAYOUT);
    }
}
