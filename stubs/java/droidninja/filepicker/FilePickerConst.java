// Replacement written for this project for the FilePicker library (droidninja), which can't be had here.
package droidninja.filepicker;

/** The result extras: ArrayList<String> of the paths of the files chosen. */
public class FilePickerConst {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
}
