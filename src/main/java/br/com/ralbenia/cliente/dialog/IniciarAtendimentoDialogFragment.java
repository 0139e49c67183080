/*
 * Runs a non-cancelable telemedicine dialog that lets the user start or cancel a consultation, go
 * back, and attach a photo, gallery image or PDF to either a room appointment or a protocol. The
 * factory methods put every setting in the arguments Bundle, and onCreateView reads them back into
 * fields. Each attachment path checks permissions, launches a picker or the camera, and returns
 * through onActivityResult. There it fills mCurrentFileName and mCurrentFilePath, the shared state
 * that sendAnexo reads to copy, encode and upload the file. Button clicks and upload results go
 * back to the host through the Parcelable caller interface.
 */
package br.com.ralbenia.cliente.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TelemedicinaAnexoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Dialog whose start, cancel and back actions are reported to an IIniciarAtendimentoDialogCaller,
 * and which uploads at most one attachment per pick through the app-wide sync service held by
 * Globals.
 */
public class IniciarAtendimentoDialogFragment extends DialogFragment {
    /**
     * Name of the subfolder of the app's external files directory that writeFileContent copies
     * picked documents into.
     */
    public static final String FILE_BROWSER_CACHE_DIR = "CertCache";
    /**
     * Request codes 1 to 3 come back in onActivityResult and 6 to 8 in onRequestPermissionsResult,
     * so each value must stay unique within its group.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_FILE = 3;
    private static final int REQUEST_PERMISSIONS_TAKE_PHOTO = 6;
    private static final int REQUEST_PERMISSIONS_GALLERY = 7;
    private static final int REQUEST_PERMISSIONS_FILE = 8;
    /**
     * Name and absolute path of the file to upload next. Every pick path overwrites both before
     * sendAnexo runs, and sendAnexo needs both to be non-empty.
     */
    private String mCurrentFileName;
    private String mCurrentFilePath;
    private Globals mGlobals;
    private TelemedicinaSalaAtendimentoEntity.Sala mSala;
    private boolean mProntoAtendimento;
    private String mProtocoloId;
    private boolean mEsconderAnexo;
    /**
     * Host callback restored from the arguments Bundle, so it survives the fragment being
     * recreated.
     */
    public IIniciarAtendimentoDialogCaller mCaller;
    /**
     * Set to true when an upload is attempted; only the success and failure callbacks of the two
     * send methods set it back to false.
     */
    public boolean mEnviandoAnexo;
    private Button mBtnVoltar;
    private String mClinicaId;
    private int mTipoAtendimento;

    /**
     * Room-based instance: pronto-atendimento mode (start/cancel buttons shown, back hidden),
     * attachments shown, and an empty protocol id so uploads go to the room's appointment.
     */
    public static IniciarAtendimentoDialogFragment newInstance(TelemedicinaSalaAtendimentoEntity.Sala sala, int tipoAtendimento, IIniciarAtendimentoDialogCaller caller) {
        IniciarAtendimentoDialogFragment fragment = new IniciarAtendimentoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("sala", sala);
        args.putParcelable("caller", caller);
        args.putBoolean("prontoAtendimento", true);
        args.putBoolean("esconderAnexo", false);
        args.putString("protocolId", "");
        args.putInt("tipoAtendimento", tipoAtendimento);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Protocol-based instance: the room is null and pronto-atendimento is off, so sendAnexo takes
     * the protocol endpoint and the dialog shows the back button instead of start/cancel.
     */
    public static IniciarAtendimentoDialogFragment newInstance(String protocoloId, int tipoAtendimento, IIniciarAtendimentoDialogCaller caller) {
        IniciarAtendimentoDialogFragment fragment = new IniciarAtendimentoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("sala", null);
        args.putParcelable("caller", caller);
        args.putBoolean("prontoAtendimento", false);
        args.putBoolean("esconderAnexo", false);
        args.putString("protocolId", protocoloId);
        args.putInt("tipoAtendimento", tipoAtendimento);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Room-based instance where the caller chooses whether the start/cancel block or the back
     * button is shown.
     */
    public static IniciarAtendimentoDialogFragment newInstance(boolean prontoAtendimento, TelemedicinaSalaAtendimentoEntity.Sala sala, int tipoAtendimento, IIniciarAtendimentoDialogCaller caller) {
        IniciarAtendimentoDialogFragment fragment = new IniciarAtendimentoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("sala", sala);
        args.putParcelable("caller", caller);
        args.putBoolean("prontoAtendimento", prontoAtendimento);
        args.putBoolean("esconderAnexo", false);
        args.putString("protocolId", "");
        args.putInt("tipoAtendimento", tipoAtendimento);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full variant that can also hide the attachment section, which the other factories always
     * leave visible.
     */
    public static IniciarAtendimentoDialogFragment newInstance(boolean esconderAnexo, boolean prontoAtendimento, TelemedicinaSalaAtendimentoEntity.Sala sala, int tipoAtendimento, IIniciarAtendimentoDialogCaller caller) {
        IniciarAtendimentoDialogFragment fragment = new IniciarAtendimentoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("sala", sala);
        args.putParcelable("caller", caller);
        args.putBoolean("prontoAtendimento", prontoAtendimento);
        args.putBoolean("esconderAnexo", esconderAnexo);
        args.putString("protocolId", "");
        args.putInt("tipoAtendimento", tipoAtendimento);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it is the first step here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Back press and outside touches can't close the dialog, so it closes only through its
        // buttons, each of which calls dismiss.
        setCancelable(false);

        View view = inflater.inflate(R.layout.fragment_inicia_atendimento, container, false);

        mSala = (TelemedicinaSalaAtendimentoEntity.Sala) getArguments().getSerializable("sala");
        mProtocoloId = getArguments().getString("protocolId");
        mCaller = (IIniciarAtendimentoDialogCaller) getArguments().getParcelable("caller");
        mProntoAtendimento = getArguments().getBoolean("prontoAtendimento");
        mEsconderAnexo = getArguments().getBoolean("esconderAnexo");
        // Defaults to -1 when absent. Only the value 1 turns on the boolean flag sent with
        // uploads.
        mTipoAtendimento = getArguments().getInt("tipoAtendimento", -1);

        // The application context is cast to Globals, which holds the progress dialog, toasts and
        // the sync service used for uploads.
        mGlobals = (Globals) getActivity().getApplicationContext();

        mBtnVoltar = view.findViewById(R.id.btn_voltar);
        // The start/cancel block and the back button are mutually exclusive: pronto-atendimento
        // mode shows the block, otherwise only the back button is visible.
        if (mProntoAtendimento) {
            LinearLayout llAtendimento = view.findViewById(R.id.ll_atendimento);
            llAtendimento.setVisibility(View.VISIBLE);
            mBtnVoltar.setVisibility(View.GONE);
        } else {
            LinearLayout llAtendimento = view.findViewById(R.id.ll_atendimento);
            llAtendimento.setVisibility(View.GONE);
            mBtnVoltar.setVisibility(View.VISIBLE);
        }

        mBtnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a caller the click does nothing and the dialog stays open.
                if (mCaller != null) {
                    mCaller.onClickVoltar();
                    dismiss();
                }
            }
        });

        Button btnCancelar = view.findViewById(R.id.btn_cancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.onClickCancelarAtendimentoDialog(mSala);
                dismiss();
            }
        });

        Button btnIniciar = view.findViewById(R.id.btn_iniciar);
        btnIniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCaller != null) {
                    mCaller.onClickIniciarAtendimentoDialog(mSala);
                    dismiss();
                }
            }
        });

        RelativeLayout rlTirarFoto = view.findViewById(R.id.rl_tirar_foto);
        rlTirarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 11 (API R) only the camera permission is asked for. On older
                // versions storage write access is asked for as well.
                String[] strings = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    strings = new String[]{android.Manifest.permission.CAMERA};
                } else {
                    strings = new String[]{android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                if (Globals.checkPermission(getActivity(), strings)) {
                    dispatchTakePictureIntent();
                } else {
                    // The result arrives in onRequestPermissionsResult with this code, which
                    // checks the permissions again and then starts the camera.
                    requestPermissions(strings, REQUEST_PERMISSIONS_TAKE_PHOTO);
                }
            }
        });

        RelativeLayout rlGaleria = view.findViewById(R.id.rl_galeria);
        rlGaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strings = null;
                // Storage permission is required only below Android 11. From then on strings stays
                // null and the picker opens at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                if (strings != null && !Globals.checkPermission(getActivity(), strings)) {
                    requestPermissions(strings, REQUEST_PERMISSIONS_GALLERY);
                } else {
                    // From Android 13 the system document picker is used; below it, the
                    // third-party FilePickerBuilder photo picker is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        startActivityGallery(REQUEST_GALLERY);
                    } else {
                        onPickPhoto();
                    }
                }
            }
        });

        RelativeLayout rlArquivo = view.findViewById(R.id.rl_arquivo);
        rlArquivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strings = null;
                // Same rule as the gallery: storage permission is needed only below Android 11
                // before the PDF picker opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    strings = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                if (strings != null && !Globals.checkPermission(getActivity(), strings)) {
                    requestPermissions(strings, REQUEST_PERMISSIONS_FILE);
                } else {
                    onPickDoc();
                }
            }
        });

        // The attachment section is set visible here only when it isn't hidden; nothing in this
        // method hides it.
        if (!mEsconderAnexo) {
            LinearLayout llAnexo = view.findViewById(R.id.ll_anexo);
            llAnexo.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS_TAKE_PHOTO) {
            String[] permissaoCameraStrings;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                permissaoCameraStrings = new String[]{android.Manifest.permission.CAMERA};
            } else {
                permissaoCameraStrings = new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
            if (Globals.checkPermission(getActivity(), permissaoCameraStrings)) {
                dispatchTakePictureIntent();
            }
        } else if (requestCode == REQUEST_PERMISSIONS_GALLERY) {
            String[] strings = null;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                strings = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            if (strings == null || Globals.checkPermission(getActivity(), strings)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startActivityGallery(REQUEST_GALLERY);
                } else {
                    onPickPhoto();
                }
            }
        } else if (requestCode == REQUEST_PERMISSIONS_FILE) {
            String[] strings = null;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                strings = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            if (strings == null || Globals.checkPermission(getActivity(), strings)) {
                onPickDoc();
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that the device has some camera. If it has none, nothing is started and no
        // feedback is shown.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Creating the file also sets mCurrentFileName and mCurrentFilePath, which
                // onActivityResult later uses when the camera reports RESULT_OK.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content URI from the app's FileProvider instead of a raw
                // file path, so the authority string resource must match the provider declared for
                // the app.
                Uri photoUri = FileProvider.getUriForFile(getActivity(), getString(R.string.authorities_file_provider), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder and records its path. The stored
     * name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_.jpg". createTempFile uses that only
     * as a prefix, so the real file name has extra random characters and ".jpg" again, and it
     * differs from mCurrentFileName.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        mCurrentFileName = imageFileName;
        mCurrentFileName += ".jpg";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                mCurrentFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentFilePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Clears the current name and path so that an earlier pick can't be uploaded if this one
     * returns nothing usable.
     */
    public void startActivityGallery(int mRequestCode) {
        mCurrentFileName = null;
        mCurrentFilePath = null;

        // Below Android 11 the legacy chooser is used. Its action is first set to PICK and then
        // replaced by GET_CONTENT before launch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (Globals.checkPermission(mGlobals, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent getIntent = new Intent(Intent.ACTION_PICK);
                getIntent.setType("image/*");
                getIntent.setAction(Intent.ACTION_GET_CONTENT);
                Intent chooserIntent = Intent.createChooser(getIntent, getString(R.string.select_picture));
                startActivityForResult(chooserIntent, mRequestCode);
            } else {
                // This request goes through the host activity with code 98, which is not one of
                // the codes this fragment's permission handler checks.
                Globals.requestPermissions((ProgressAppCompatActivity) getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 98);
            }

        } else {
            // On Android 11 and above the storage access framework picker is used, limited to
            // openable images, and the result comes back as a content URI.
            Intent getIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            getIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getIntent.setType("image/*");
            startActivityForResult(getIntent, mRequestCode);
        }
    }

    private void onPickPhoto() {

        // A fresh image file is created and its path is given to the picker as the
        // already-selected file. The chosen photo comes back in the SELECTED_PHOTOS extra.
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }

        ArrayList<String> photoPaths = new ArrayList<>();
        photoPaths.add(photoFile.getAbsolutePath());

        // Single selection of images only (GIFs allowed), with no video, camera or select-all, and
        // grouped by folder.
        FilePickerBuilder.getInstance().setMaxCount(1)
                .setSelectedFiles(photoPaths)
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
        Intent intent;
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.getExternalStorageDirectory());
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo was written straight into the file from createImageFile, so
        // only the fixed jpg extension and its MIME type are needed.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                String extension = "jpg";
                sendAnexo(FileUtilsHelper.getMimeTypeFromExtension(extension), extension);
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // On Android 13 and above the result is a content URI. The display name becomes
                // mCurrentFileName, and when that name has no extension one is added from the MIME
                // type the provider reports.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        mCurrentFileName = FileUtilsHelper.getNameColumn(getContext(), uri);
                        String extension = FileUtilsHelper.getExtension(mCurrentFileName);
                        String columnMimeType = FileUtilsHelper.getColumnMimeType(getContext(), uri);
                        if (TextUtils.isEmpty(extension)) {
                            extension = "." + FileUtilsHelper.getExtensionFromMimeType(columnMimeType);
                            mCurrentFileName += extension;
                        }
                        // A direct file path is tried first. If none resolves, the content is
                        // copied into a new temp image file. setUpPhotoFile then replaces
                        // mCurrentFileName with that file's name, but the extension already taken
                        // from the display name is kept.
                        String newPhotoPath = FileUtilsHelper.getPath(getContext(), uri);
                        if (TextUtils.isEmpty(newPhotoPath)) {
                            newPhotoPath = FileUtilsHelper.getPath(getContext(), uri);
                        }
                        if (TextUtils.isEmpty(newPhotoPath) && uri != null) {
                            File file = setUpPhotoFile();
                            newPhotoPath = FileUtilsHelper.createFileFromURI(getContext(), uri, file);
                        }

                        if (!TextUtils.isEmpty(newPhotoPath)) {
                            mCurrentFilePath = newPhotoPath;
                            sendAnexo(FileUtilsHelper.getMimeTypeFromExtension(extension), extension);
                        } else {
                            new ShowWarningMessage((ProgressAppCompatActivity) getContext(), getString(R.string.nao_foi_possivel_selecionar_arquivo));
                        }
                    }
                } else {
                    // Older path: the FilePickerBuilder result is read from the SELECTED_PHOTOS
                    // extra into the photoPaths field, and only the first entry is used.
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

                    if (photoPaths != null && photoPaths.size() > 0) {
                        String s = photoPaths.get(0);
                        mCurrentFilePath = s;
                        // Name and extension are the parts after the last '/' and the last '.', so
                        // "/a/b/foto.png" gives "foto.png" and "png".
                        mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/") + 1);

                        String extension = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1);
                        sendAnexo(FileUtilsHelper.getMimeTypeFromExtension(extension), extension);
                    }
                }
            }
        } else if (requestCode == REQUEST_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Reading the document's stream and writing the copy happen on a background
                // thread, and the upload starts from onPostExecute.
                new CopyFileToAppDirTask().execute(data.getData());
            }
        }
    }

    /**
     * Like createImageFile, but also stores the real temp file name. Any IOException is rethrown
     * unchecked, so a failure here ends the caller instead of being logged.
     */
    public File setUpPhotoFile() {
        try {
            File file = createImageFile();
            mCurrentFilePath = file.getAbsolutePath();
            mCurrentFileName = file.getName();
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the chosen file into the cache dir under mCurrentFileName and points mCurrentFilePath
     * at the copy, so the resize changes only the copy. It then Base64-encodes the whole file into
     * the request, shows a progress dialog and picks the endpoint. The room endpoint wins when a
     * room exists; otherwise a non-empty protocol id is needed, or no request is sent.
     */
    private void sendAnexo(String mimeType, String extension) {
        mEnviandoAnexo = true;

        if (!TextUtils.isEmpty(mCurrentFileName) && !TextUtils.isEmpty(mCurrentFilePath)) {
            try {
                // childFile keeps only the last path part of the name and refuses any result
                // outside the cache dir, so a name such as "../x" can't write elsewhere.
                File cacheFile = childFile(getActivity().getCacheDir(), mCurrentFileName);
                FileHelper.copy(mCurrentFilePath, cacheFile.getPath());
                mCurrentFilePath = cacheFile.getPath();

                if (Validacao.validaImagem(mimeType)) {
                    // Only types that Validacao accepts as images are passed to
                    // FileHelper.resizeImage with the value 800; PDFs are uploaded as they are.
                    FileHelper.resizeImage(mCurrentFilePath, 800);
                }

                TelemedicinaAnexoEntity.Request request = new TelemedicinaAnexoEntity.Request(FileHelper.encodeFileToBase64Binary(mCurrentFilePath), "1", mCurrentFileName, extension);

                mGlobals.openProgressDialog(getActivity(), getString(R.string.anexo), getString(R.string.enviando_anexo));

                if (mSala != null) {
                    sendAnexoAppointment(request, mimeType, extension);
                } else {
                    if (!TextUtils.isEmpty(mProtocoloId)) {
                        sendAnexoProtocol(request, mimeType, extension);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendAnexoAppointment(TelemedicinaAnexoEntity.Request request, String mimeType, String extension) {
        // The tipoAtendimento value is sent as a boolean that is true only for 1.
        mGlobals.mSyncService.postTelemedicinaAnexo(Globals.hashLogin, mSala.appointmentId, request, mSala.clinicaId, mTipoAtendimento == 1 ? true : false, new Callback<TelemedicinaAnexoEntity.Response>() {
            @Override
            public void success(TelemedicinaAnexoEntity.Response response, retrofit.client.Response response2) {
                // The progress dialog is closed before the isAdded check, so it closes even if the
                // fragment has already left its activity.
                mGlobals.closeProgressDialog();
                // The callback may arrive after the dialog was dismissed. Without isAdded,
                // getString and getActivity would fail on a detached fragment.
                if (isAdded()) {
                    if (response.Result == Globals.RESULT_SUCCESS) {
                        mGlobals.toastError(getString(R.string.anexo_enviado));
                    } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                        ((ProgressAppCompatActivity) getActivity()).atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                sendAnexo(mimeType, extension);
                            }
                        });
                    } else {
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), response.Message);
                    }
                }

                mEnviandoAnexo = false;
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                if (isAdded()) {
                    ((ProgressAppCompatActivity) getActivity()).encaminhaFormularioPadrao((ProgressAppCompatActivity) getActivity(), error.getMessage());
                }

                mEnviandoAnexo = false;
            }
        });
    }

    /**
     * Same flow as sendAnexoAppointment, but posts to the immediate-care endpoint keyed by the
     * protocol id.
     */
    private void sendAnexoProtocol(TelemedicinaAnexoEntity.Request request, String mimeType, String extension) {
        mGlobals.mSyncService.postAnexarAtendimentoImediato(Globals.hashLogin, mProtocoloId, request, mClinicaId, mTipoAtendimento == 1 ? true : false, new Callback<TelemedicinaAnexoEntity.Response>() {
            @Override
            public void success(TelemedicinaAnexoEntity.Response response, retrofit.client.Response response2) {
                mGlobals.closeProgressDialog();
                if (isAdded()) {
                    if (response.Result == Globals.RESULT_SUCCESS) {
                        mGlobals.toastError(getString(R.string.anexo_enviado));
                    } else if (response.Result == Globals.RESULT_TOKEN_INVALID) {
                        ((ProgressAppCompatActivity) getActivity()).atualizaLogin(true, new ProgressAppCompatActivity.IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                sendAnexo(mimeType, extension);
                            }
                        });
                    } else {
                        new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), response.Message);
                    }
                }

                mEnviandoAnexo = false;
            }

            @Override
            public void failure(RetrofitError error) {
                mGlobals.closeProgressDialog();
                if (isAdded()) {
                    ((ProgressAppCompatActivity) getActivity()).encaminhaFormularioPadrao((ProgressAppCompatActivity) getActivity(), error.getMessage());
                }

                mEnviandoAnexo = false;
            }
        });
    }

    /**
     * photoPaths receives the picker results in onActivityResult.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();

    /**
     * Shows the activity's progress wheel while a picked document is copied off the main thread. A
     * null result (copy failed or nothing written) only hides the wheel and uploads nothing.
     */
    private class CopyFileToAppDirTask extends AsyncTask<Uri, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((ProgressAppCompatActivity) getActivity()).showProgressWheel();
        }

        @Override
        protected String doInBackground(Uri... params) {
            try {
                // Only the first URI passed to execute is copied.
                String result = writeFileContent(params[0]);
                return result;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((ProgressAppCompatActivity) getActivity()).hideProgressWheel();
            if (result != null) {
                mCurrentFilePath = result;
                // The name and extension come from the copied file's path, which ends in the
                // provider's display name, so a PDF named "laudo.pdf" yields extension "pdf".
                mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/") + 1);
                String extension = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1);
                sendAnexo(FileUtilsHelper.getMimeTypeFromExtension(extension), extension);
            }
        }
    }

    @Nullable
    private String writeFileContent(Uri uri) throws IOException {
        InputStream input = getContext().getContentResolver().openInputStream(uri);
        if (input != null) {

            String targetDirectory = new File(getContext().getExternalFilesDir(null), FILE_BROWSER_CACHE_DIR).getAbsolutePath();
            File targetDirectoryFile = new File(targetDirectory);
            boolean bool = true;
            // The copy goes ahead only if the folder already exists or mkdirs reports that it
            // created it.
            if (!targetDirectoryFile.exists()) {
                bool = targetDirectoryFile.mkdirs();
            }
            if (bool) {
                // A null display name reaches childFile as the text "null", because String.valueOf
                // turns a null object into that string.
                targetDirectory = childFile(targetDirectoryFile, getFileDisplayName(uri)).getPath();
                OutputStream output = new FileOutputStream(targetDirectory);
                byte[] buffer = new byte[1024];
                int size;
                // Copies in 1 KiB chunks until read returns -1 at end of stream.
                while ((size = input.read(buffer)) > 0) {
                    output.write(buffer, 0, size);
                }
                output.flush();
                output.close();
                return targetDirectory;
            }
            input.close();
        }
        return null;
    }

    /**
     * Builds a file directly inside dir from name. The canonical-path check throws IOException
     * when the result isn't strictly below dir, for example for the name "..".
     */
    private static File childFile(File dir, String name) throws IOException {
        File file = new File(dir, new File(String.valueOf(name)).getName());
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Reads the provider's DISPLAY_NAME from the first row of the query, or returns null when
     * there is no cursor or no row. The cursor is closed by try-with-resources.
     */
    private String getFileDisplayName(Uri uri) {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {

                String columnName = OpenableColumns.DISPLAY_NAME;
                return cursor.getString(cursor.getColumnIndex(columnName));
            }
        }
        return null;
    }

    /**
     * Must be Parcelable because the factories store the caller in the arguments Bundle. It
     * receives the current room, which is null for protocol instances.
     */
    public interface IIniciarAtendimentoDialogCaller extends Parcelable {
        void onClickCancelarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala);

        void onClickIniciarAtendimentoDialog(TelemedicinaSalaAtendimentoEntity.Sala sala);

        void onClickVoltar();
    }

    /**
     * Lets the host ask whether this instance was created with the attachment section hidden.
     */
    public boolean ismEsconderAnexo() {
        return mEsconderAnexo;
    }
}
