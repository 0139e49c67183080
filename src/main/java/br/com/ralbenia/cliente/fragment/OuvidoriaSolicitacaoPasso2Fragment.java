/*
 * Collects the second step of a request held by the hosting OuvidoriaSolicitacaoActivity: a
 * required description plus photo and document attachments. Photos come from the camera or a
 * gallery picker and documents from a file picker. Each route records the chosen file in
 * mCurrentFilePath and mCurrentFileName, and onActivityResult hands them to setImageTakePhoto or
 * setArquivo, which copy the file into the app cache and append it to the activity's lists. Those
 * lists (solicitacao.arquivos for photos, solicitacaoArquivos for documents) and
 * solicitacao.descricao live on the activity, so onCreateView refills the adapters from them when
 * the step is shown again. The next button stays disabled until the description has text; pressing
 * it saves the text and moves the activity to step three.
 */
package br.com.ralbenia.cliente.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.OuvidoriaSolicitacaoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.ArquivosRecyclerViewAdapter;
import br.com.ralbenia.cliente.adapter.ImagensRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.ArquivoEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import com.github.florent37.viewtooltip.ViewTooltip;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives delete callbacks from both adapters, so removing an item in either list goes through
 * onExcluiImagem or onExcluiArquivo here.
 */
public class OuvidoriaSolicitacaoPasso2Fragment extends Fragment implements ImagensRecyclerViewAdapter.IImagensRecyclerViewAdapter, ArquivosRecyclerViewAdapter.IArquivosRecyclerViewAdapter  {

    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;

    /**
     * Request codes that onActivityResult switches on; each camera or picker launch passes one of
     * them so the result can be routed to the photo or document handling.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_FILE = 3;
    
    private ButtonCustom mBtnProximo;
    private EditTextCustom mDescricao;
    private OuvidoriaSolicitacaoActivity mActivity;
    private RecyclerView mRvArquivos;
    private RecyclerView mRvFotos;
    private ImagensRecyclerViewAdapter mFotosAdapter;
    private ArquivosRecyclerViewAdapter mArquivosAdapter;
    /**
     * Hold the last picker results; docPaths is also handed back to the document picker as its
     * preselected list on the next launch.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    private ArrayList<String> photoPaths = new ArrayList<>();
    private AppCompatImageButton btnFoto;
    /**
     * Dialog offering camera, gallery or document; it is rebuilt on every tap of the photo button.
     */
    private CameraFragment mCameraFragment;
    private ImageView mImgMaisInformacoes;

    // file pick paths
    private String mCurrentFilePath;
    /**
     * mCurrentFilePath and mCurrentFileName carry the chosen file from launch to result: they are
     * set before the camera starts or when a picker returns, and are read by setImageTakePhoto and
     * setArquivo, so any new launch overwrites the pending values.
     */
    private String mCurrentFileName;

    public static OuvidoriaSolicitacaoPasso2Fragment newInstance() {

        return new OuvidoriaSolicitacaoPasso2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ouvidoria_solicitacao_passo_2, container, false);

        // The cast requires the host activity to be OuvidoriaSolicitacaoActivity; any other host
        // fails here with a ClassCastException, and all later steps rely on its shared request
        // fields.
        mActivity = (OuvidoriaSolicitacaoActivity) getActivity();
        mDescricao = v.findViewById(R.id.edt_descricao);
        mImgMaisInformacoes = v.findViewById(R.id.img_mais_informacoes_passo_2);
        mRvArquivos = v.findViewById(R.id.rv_arquivos);
        mRvFotos = v.findViewById(R.id.rv_fotos);
        mBtnProximo = v.findViewById(R.id.button_proximo);
        // Starts disabled; only validaDadosPreenchidos turns it on, once the description has at
        // least one character.
        mBtnProximo.setEnabled(false);
        btnFoto = v.findViewById(R.id.btn_foto);

        mRvArquivos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mArquivosAdapter = new ArquivosRecyclerViewAdapter(mActivity, new ArrayList<>(), true, this);
        mRvArquivos.setAdapter(mArquivosAdapter);
        // The list starts empty and hidden; visibleListArquivos recomputes visibility from the
        // item counts after each addition.
        mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        mRvFotos.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFotosAdapter = new ImagensRecyclerViewAdapter(mActivity, new ArrayList<>(), this);
        mRvFotos.setAdapter(mFotosAdapter);
        mRvFotos.setVisibility(mFotosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        // Created up front because the code below and onClickFoto call size() and add() on this
        // list without null checks.
        if (mActivity.solicitacao.arquivos == null) {
            mActivity.solicitacao.arquivos = new ArrayList<ArquivoEntity>();
        }

        btnFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFoto();
            }
        });

        mImgMaisInformacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help tooltip sits above the icon and hides itself after 4000 ms.
                ViewTooltip
                        .on(mActivity, mImgMaisInformacoes)
                        .autoHide(true, 4000)
                        .corner(30)
                        .position(ViewTooltip.Position.TOP)
                        .text(OuvidoriaSolicitacaoPasso2Fragment.this.getString(R.string.mais_informacoes_arquivos))
                        .textColor(Color.WHITE)
                        .color(mActivity.getResources().getColor(R.color.black_overlay))
                        .show();
            }
        });

        // Registra os campos para validacao
        mDescricao.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables the next button again
                // immediately.
                OuvidoriaSolicitacaoPasso2Fragment.this.validaDadosPreenchidos();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is copied into the request only here; text typed without
                // pressing next is not saved to the activity.
                mActivity.solicitacao.descricao = mDescricao.getText();
                mActivity.setPasso3();
            }
        });

        // inicializa dados, caso ja tiver preenchido
        if (mActivity.solicitacao.arquivos.size() > 0) {
            // Restores photos added on an earlier visit to this step, since the adapter was
            // created empty above.
            mFotosAdapter.setData(mActivity.solicitacao.arquivos);
            mFotosAdapter.notifyDataSetChanged();
            mRvFotos.setVisibility(View.VISIBLE);
        }
        if (mActivity.solicitacaoArquivos.size() > 0) {
            mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
            mArquivosAdapter.notifyDataSetChanged();
        }
        if (mActivity.solicitacao.descricao != null && mActivity.solicitacao.descricao.length() > 0) {
            mDescricao.setText(mActivity.solicitacao.descricao);
            mRvArquivos.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private void onClickFoto(){

        // Photos and documents share one limit of four. For example, 2 photos and 1 document give
        // 3, so the dialog opens; 2 and 2 give 4, so the limit warning shows instead.
        if((mActivity.solicitacao.arquivos.size() + mActivity.solicitacaoArquivos.size()) < 4) {
            String[] perms;
            // From Android 11 (API level R) only the camera permission is requested; older
            // versions also need write access to external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                perms = new String[]{Manifest.permission.CAMERA};
            }
            else{
                perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (Globals.checkPermission(getActivity(), perms)) {
                mCameraFragment = new CameraFragment();
                mCameraFragment.setCameraClick(new CameraFragment.iCameraClick() {
                    @Override
                    public void onClick(int camera) {
                        // The dialog reports 0 for camera, 1 for gallery and 2 for document; any
                        // other value launches nothing, and the dialog is dismissed in every case.
                        if (camera == 0) {
                            dispatchTakePictureIntent();
                        }else if(camera == 1){
                            onPickPhoto();
                        }else if (camera == 2){
                            onPickDoc();
                        }

                        mCameraFragment.dismiss();
                    }
                });
                mCameraFragment.show(getFragmentManager(), "CameraFragment");
            }
            else
            {
                // When a permission is missing, the dialog is not shown; permissions are requested
                // with code 98, and the user has to tap the button again after granting.
                Globals.requestPermissions((ProgressAppCompatActivity)getActivity(), perms, 98);
            }
        }else{
            ShowWarningMessage warningMessage = new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
        }
    }


    @Override
    public void onExcluiImagem(ArquivoEntity pampInfosDevice) {
        // Removes the entry from the activity's shared photo list, then rebinds the adapter to
        // that list so the view matches.
        mActivity.solicitacao.arquivos.remove(pampInfosDevice);
        mFotosAdapter.setData(mActivity.solicitacao.arquivos);
        mFotosAdapter.notifyDataSetChanged();

    }

    @Override
    public void onExcluiArquivo(ArquivoEntity pampInfosDevice) {
        mActivity.solicitacaoArquivos.remove(pampInfosDevice);
        mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
        mArquivosAdapter.notifyDataSetChanged();
    }

    /* Funcao que valida se os campos estao preenchidos, para habilitar o botao de proximo */
    private void validaDadosPreenchidos(){

        // Any character counts, including spaces, so a description of a single space enables the
        // button.
        boolean z = mDescricao.getText().length() > 0;

        mBtnProximo.setEnabled(z);
    }

    private void dispatchTakePictureIntent() {
        // Without a camera app that resolves ACTION_IMAGE_CAPTURE, the method returns without
        // launching anything.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If the temp file cannot be created, the error is only logged and the camera is
                // not launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into a content URI from FileProvider; the authority string
                // must match a declared FileProvider, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(mActivity,
                        this.getString(R.string.authorities_file_provider),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The photo is written to the temp file at mCurrentFilePath; onActivityResult
                // reads that same field when REQUEST_TAKE_PHOTO returns OK.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name follows the pattern JPEG_yyyyMMdd_HHmmss_.jpg, built from the current local
        // time.
        String imageFileName = "JPEG_" + timeStamp + "_" + "." + "jpg";
        mCurrentFileName = imageFileName;

        // createTempFile uses the name only as a prefix and adds random digits plus ".jpg", so the
        // file on disk differs from mCurrentFileName. The later cache copy is the one named
        // exactly mCurrentFileName.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)   /* directory */
        );

        // Save the file path
        mCurrentFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readAccepted && writeAccepted)
                        Toast.makeText(mActivity, "Permission Granted", Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(mActivity, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }


                break;

        }
    }

    public boolean checkPermissions() {
        int result = ContextCompat.checkSelfPermission(mActivity, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void getPermissions() {
        ActivityCompat.requestPermissions(mActivity, new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

    private void visibleListArquivos(){
        mRvFotos.setVisibility(mFotosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        mRvArquivos.setVisibility(mArquivosAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setImageTakePhoto(int index, String contentType){

        // An index inside the list replaces that photo and deletes its old file. Callers pass the
        // adapter's item count, which equals the list size once the adapter shows the whole list,
        // so they take the append branch.
        if (index >= 0 && index < mActivity.solicitacao.arquivos.size()){
            // Remove o arquivo anterior da pasta cache, caso exista
            ArquivoEntity arquivo = mActivity.solicitacao.arquivos.get(index);
            if (arquivo != null) {
                File file = new File(arquivo.path);
                file.delete();

                // The replacement entry keeps the current path as is, without the cache copy or
                // resize that the append branch does.
                mActivity.solicitacao.arquivos.set(index, new ArquivoEntity(mCurrentFileName, mCurrentFilePath));
            }
        }
        else{
            try {
                // The file is copied into the app cache first, and the path is then pointed at the
                // copy, so the stored entry never refers to the camera temp file or the picked
                // original.
                FileHelper.copy(mCurrentFilePath, mActivity.getCacheDir() + "/" + mCurrentFileName);
                mCurrentFilePath = mActivity.getCacheDir() + "/" + mCurrentFileName;

                // The duplicate check builds an entity from the same name, cache path and type and
                // relies on ArquivoEntity's equality. Picking the same gallery image twice yields
                // the same name and path, which shows the already-included warning.
                if (!mActivity.solicitacao.arquivos.contains(new ArquivoEntity(mCurrentFileName, mCurrentFilePath, contentType))){
                    // Only the cache copy is passed to FileHelper.resizeImage with 800, before the
                    // entry is added.
                    FileHelper.resizeImage(mCurrentFilePath, 800);
                    mActivity.solicitacao.arquivos.add(new ArquivoEntity(mCurrentFileName, mCurrentFilePath, contentType));
                }else{
                    ShowWarningMessage warningMessage = new ShowWarningMessage(mActivity, getString(R.string.arquivo_ja_incluido));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The adapter is refreshed even when the copy failed, so the view always reflects the
        // shared list.
        mFotosAdapter.setData(mActivity.solicitacao.arquivos);
        mFotosAdapter.notifyDataSetChanged();
        visibleListArquivos();
    }

    /**
     * Mirrors setImageTakePhoto for documents, using solicitacaoArquivos and recording the copied
     * file's size without resizing it.
     */
    private void setArquivo(int index, String contentType){
        if (index >= 0 && index < mActivity.solicitacaoArquivos.size()){
            ArquivoEntity arquivo = mActivity.solicitacaoArquivos.get(index);
            if (arquivo != null) {
                // Remove o arquivo anterior da pasta cache, caso exista
                File file = new File(arquivo.path);
                file.delete();

                mActivity.solicitacaoArquivos.set(index, new ArquivoEntity(mCurrentFileName, mCurrentFilePath));
            }
        }
        else{
            try {
                // Copia o arquivo para a pasta de cache
                FileHelper.copy(mCurrentFilePath, mActivity.getCacheDir() + "/" + mCurrentFileName);
                mCurrentFilePath = mActivity.getCacheDir() + "/" + mCurrentFileName;
                // The size comes from the cache copy just written, so the duplicate check compares
                // name, cache path, length and content type together.
                if (!mActivity.solicitacaoArquivos.contains(new ArquivoEntity(mCurrentFileName, mCurrentFilePath, new File(mCurrentFilePath).length(), contentType))){
                    mActivity.solicitacaoArquivos.add(new ArquivoEntity(mCurrentFileName, mCurrentFilePath, new File(mCurrentFilePath).length(), contentType));
                }else{
                    ShowWarningMessage warningMessage = new ShowWarningMessage(mActivity, getString(R.string.arquivo_ja_incluido));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        mArquivosAdapter.setData(mActivity.solicitacaoArquivos);
        mArquivosAdapter.notifyDataSetChanged();
        visibleListArquivos();
    }

    private void onPickPhoto() {
        File photoFile = null;
        try {
            // createImageFile also overwrites mCurrentFileName and mCurrentFilePath; the gallery
            // result replaces both with the picked file's values.
            photoFile = createImageFile();
        } catch (IOException e) {
            // Error occurred while creating the File
            e.printStackTrace();
        }
        ArrayList<String> el = new ArrayList<>();
        el.add(photoFile.getAbsolutePath());

        // The gallery picker allows one image, with GIFs shown and video and in-picker camera
        // turned off; the path comes back under KEY_SELECTED_PHOTOS.
        FilePickerBuilder.getInstance()

                .setMaxCount(1)
                .setSelectedFiles(el)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle("Selecione uma foto")
                .enableVideoPicker(false)
                .enableCameraSupport(false)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, REQUEST_GALLERY);
    }

    private void onPickDoc() {
        // The extension groups become the PDF, Documentos and Planilhas tabs of the file picker
        // below.
        String[] pdfExtensions = {".pdf"};
        String[] docExtensions = {".doc", ".docx", ".txt"};
        String[] xlsExtensions = {".xls", ".xlsx"};
        String[] imgExtensions = {".jpg", ".jpeg", ".png", ".bmp", ".TIFF"};

        // One document at most, sorted by name; the selected path comes back under
        // KEY_SELECTED_DOCS with REQUEST_FILE.
        FilePickerBuilder.getInstance()

                .setMaxCount(1)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .setActivityTitle("Selecione um arquivo")
                .addFileSupport("PDF", pdfExtensions)
                .addFileSupport("Documentos", docExtensions)
                .addFileSupport("Planilhas", xlsExtensions)
                .enableDocSupport(false)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, REQUEST_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == mActivity.RESULT_OK) {
                    // Camera results always use the jpg MIME type, and passing the current photo
                    // count as the index makes setImageTakePhoto append rather than replace.
                    setImageTakePhoto(mFotosAdapter.getItemCount(), FileUtilsHelper.getMimeTypeFromExtension("jpg"));
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == mActivity.RESULT_OK && data != null) {
                    photoPaths = new ArrayList<>();
                    // The picker's list is copied into a fresh list, so only the first path of the
                    // latest result is used.
                    photoPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS));
                    if(photoPaths != null && photoPaths.size() > 0) {
                        mCurrentFilePath = photoPaths.get(0);
                        // Name and extension are split at the last slash and the last dot:
                        // "/storage/x/IMG_1.png" gives the name "IMG_1.png" and the extension
                        // "png". A path with no dot makes lastIndexOf return -1, so the whole path
                        // is passed as the extension.
                        mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/") +1);
                        String mimeType = FileUtilsHelper.getMimeTypeFromExtension(mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1));
                        setImageTakePhoto(mFotosAdapter.getItemCount(), mimeType);
                    }

                }
                break;
            case REQUEST_FILE:

                if (resultCode == mActivity.RESULT_OK && data != null) {
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS));
                    if (docPaths != null && docPaths.size() > 0) {
                        mCurrentFilePath = docPaths.get(0);
                        mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/") +1);
                        String mimeType = FileUtilsHelper.getMimeTypeFromExtension(mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1));
                        // Like the gallery case, the current item count is passed as the index, so
                        // the picked document is appended to solicitacaoArquivos.
                        setArquivo(mArquivosAdapter.getItemCount(), mimeType);
                    }
                }
                break;
        }
    }
}
