// Replacement written for this project for the FilePicker library (droidninja), which can't be had here.
package droidninja.filepicker.models.sort;

/** Document order asked of the picker; the system picker keeps its own order. */
public enum SortingTypes {
    name
}
