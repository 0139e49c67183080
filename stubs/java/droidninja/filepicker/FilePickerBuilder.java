// Replacement written for this project for the FilePicker library (droidninja), which can't be had here.
package droidninja.filepicker;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens the system's picker through FilePickerActivity: images for pickPhoto, the file types added
 * for pickFile. The fragment's onActivityResult gets the copied files' paths under
 * FilePickerConst.KEY_SELECTED_PHOTOS / KEY_SELECTED_DOCS (and the first picked Uri as data).
 * The system picker has its own look, folders, order and selection, so the setters about those
 * only keep the chained calls working.
 */
public class FilePickerBuilder {

    private int mMaxCount = 1;
    private String mTitulo;
    private boolean mImagens = true, mVideos, mDocumentos;
    private final ArrayList<String> mTipos = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        mTitulo = title;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean status) {
        mVideos = status;
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean status) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean status) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean status) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean status) {
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean status) {
        mImagens = status;
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        return this;
    }

    /** Adds the MIME types of the extensions (".pdf", ".docx"...) to the documents offered. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        for (String extensao : extensions) {
            String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensao.replace(".", "").toLowerCase(Locale.ROOT));
            if (tipo != null && !mTipos.contains(tipo)) {
                mTipos.add(tipo);
            }
        }
        return this;
    }

    /** Also offers the usual documents: PDF, Word, Excel, PowerPoint and text. */
    public FilePickerBuilder enableDocSupport(boolean status) {
        mDocumentos = status;
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public void pickPhoto(Fragment fragment, int requestCode) {
        ArrayList<String> tipos = new ArrayList<>();
        if (mImagens) {
            tipos.add("image/*");
        }
        if (mVideos) {
            tipos.add("video/*");
        }
        abre(fragment, requestCode, tipos, FilePickerConst.KEY_SELECTED_PHOTOS);
    }

    public void pickFile(Fragment fragment, int requestCode) {
        if (mDocumentos) {
            addFileSupport(null, new String[]{"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"});
        }
        abre(fragment, requestCode, mTipos, FilePickerConst.KEY_SELECTED_DOCS);
    }

    private void abre(Fragment fragment, int requestCode, ArrayList<String> tipos, String chave) {
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_TIPOS, tipos);
        // Only whether maxCount exceeds 1 is passed on. Unlike the library, which stops the
        // selection at maxCount, the system picker then lets any number of files be chosen.
        intent.putExtra(FilePickerActivity.EXTRA_MULTIPLOS, mMaxCount > 1);
        intent.putExtra(FilePickerActivity.EXTRA_TITULO, mTitulo);
        intent.putExtra(FilePickerActivity.EXTRA_CHAVE, chave);
        fragment.startActivityForResult(intent, requestCode);
    }
}
