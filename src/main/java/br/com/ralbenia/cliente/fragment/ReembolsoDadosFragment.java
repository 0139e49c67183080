/*
 * Collects the data for one step of a reimbursement request. The beneficiary name and card number
 * are shown read-only from the first login entry, and the user enters date, value, reason, place
 * and up to three photos. A camera photo goes through a FileProvider URI into a temp file in the
 * album directory, and a picked photo's URI is resolved to a path; onActivityResult then sends
 * both into setImageTakePhoto, which copies, resizes and stores them in mListFotos. Entered values
 * live in the host activity's mReembolso: salvaCamposPreenchidos writes them, bundling the photo
 * files into one zip, and onStart reads them back once per view.
 */
package br.com.ralbenia.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoAutorizacaoActivity;
import br.com.ralbenia.cliente.SolicitacaoReembolsoActivity;
import br.com.ralbenia.cliente.adapter.FotoAdapter;
import br.com.ralbenia.cliente.adapter.IFotoCaller;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.helper.AlbumStorageDirFactory;
import br.com.ralbenia.cliente.helper.Compress;
import br.com.ralbenia.cliente.helper.FileHelper;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.FroyoAlbumDirFactory;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowDialogListCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogListIcon;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.DataEditTextCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;
import br.com.ralbenia.cliente.layout.ValorEditTextCustom;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the FotoAdapter's caller for photo and delete clicks and as the list dialog's caller
 * for the chosen camera or gallery option; onCreateView casts the host to
 * SolicitacaoReembolsoActivity, so only that activity can host it.
 */
public class ReembolsoDadosFragment extends Fragment implements IFotoCaller, IShowDialogListCaller {

    private HorizontalScrollView mScrollFoto;
    /**
     * Photos currently attached; its size is also the request code of the next capture or pick,
     * and onClickFoto uses it to cap attachments at three.
     */
    private List<SolicitacaoAutorizacaoActivity.FotoHolder> mListFotos;
    private FotoAdapter mAdapter;
    private static final String JPEG_FILE_PREFIX = "athena_doc_";
    private static final String FILE_ZIP = "athena_doc.zip";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Path and name of the photo being added; the camera route fills both before launching and the
     * gallery route clears both, which is how onActivityResult tells the two apart.
     */
    private String mCurrentPhotoPath;
    private String mCurrentPhotoName;
    private EditTextCustom mEdtNome;
    private EditTextCustom mEdtCarteira;
    private DataEditTextCustom mData;
    private ValorEditTextCustom mValor;
    private EditTextCustom mMotivo;
    private EditTextCustom mLocal;
    /**
     * Position handed over by the dialog; setImageTakePhoto replaces the entry at it when it lies
     * inside mListFotos, and otherwise appends.
     */
    private int mPositionPhoto;
    private SimpleDateFormat mFormat;
    public BeneficiarioEntity mBeneficiario;
    public Globals mGlobals;
    private SolicitacaoReembolsoActivity mActivity;
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    /**
     * True from init until the first onStart, so saved values are written into the fields once per
     * new view and later starts do not overwrite what the user typed since.
     */
    private boolean mRestaurarCampos;

    /**
     * Nome: ReembolsoDadosFragment()
     * Descricao: Construtor vazio requerido
     */
    public ReembolsoDadosFragment() {
        // Required empty public constructor
    }

    /**
     * Nome: newInstance()
     * Descricao: Inicializa nova instancia
     *
     * @param param1 Parametro 1
     * @return Instancia do fragment
     */
    public static ReembolsoDadosFragment newInstance(BeneficiarioEntity param1) {
        ReembolsoDadosFragment fragment = new ReembolsoDadosFragment();
        Bundle args = new Bundle();
        // The beneficiary travels in the arguments Bundle and is read back in onCreateView, so it
        // also survives the fragment being recreated by the system.
        args.putSerializable("beneficiario", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nome: onCreateView()
     * Descricao: Cria e configura visualizacao
     *
     * @param inflater           inflador de layout
     * @param container          Container de layout
     * @param savedInstanceState Bundle salvo na instancia
     * @return Layout configurado
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reembolso_dados, container, false);

        // Both casts throw ClassCastException if the host is another activity or the application
        // object is not Globals.
        mActivity = (SolicitacaoReembolsoActivity) getActivity();
        mGlobals = (Globals) getActivity().getApplicationContext();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mBeneficiario = (BeneficiarioEntity) bundle.getSerializable("beneficiario");
        }

        // Takes the default-locale formatter and replaces its pattern with day/month/four-digit
        // year.
        mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormat.applyPattern("dd/MM/yyyy");

        init(rootView);

        return rootView;
    }

    /**
     * Nome: init()
     * Descricao: Inicializa objetos da VIEW
     */
    private void init(View rootView) {

        mScrollFoto = (HorizontalScrollView) rootView.findViewById(R.id.scroll_fotos);
        final LinearLayout containerFotos = (LinearLayout) rootView.findViewById(R.id.container_fotos);
        mListFotos = new ArrayList<>();
        // Set on every new view so onStart restores the saved request exactly once afterwards.
        mRestaurarCampos = true;

        // The adapter starts from its own empty list; mListFotos reaches it only through setData,
        // after a restore or a photo change.
        mAdapter = new FotoAdapter(getActivity(),
                new ArrayList<SolicitacaoAutorizacaoActivity.FotoHolder>(), containerFotos, this);
        mAdapter.loadView();

        mAlbumStorageDirFactory = new FroyoAlbumDirFactory();

        mEdtNome = (EditTextCustom) rootView.findViewById(R.id.edt_nome_beneficiario);
        // Name and card come from the first entry of the login data and are disabled so they
        // cannot be edited; an empty Data list would throw here.
        mEdtNome.setEnable(false);
        mEdtNome.setText(Globals.mLogin.Data.get(0).nome);

        mEdtCarteira = (EditTextCustom) rootView.findViewById(R.id.edt_carteira);
        mEdtCarteira.setEnable(false);
        mEdtCarteira.setText(Globals.mLogin.Data.get(0).carteira);

        mData = (DataEditTextCustom) rootView.findViewById(R.id.edt_data_atendimento);

        mValor = (ValorEditTextCustom) rootView.findViewById(R.id.edt_valor);
        mMotivo= (EditTextCustom) rootView.findViewById(R.id.edt_motivo);
        mLocal = (EditTextCustom) rootView.findViewById(R.id.edt_local);


        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refills the fields once after the view is created, so values saved by
        // salvaCamposPreenchidos survive moving between steps.
        if(mRestaurarCampos && mActivity.mReembolso != null) {

            //Preenche campos anteriormente salvos
            mEdtNome.setText(Globals.mLogin.Data.get(0).nome);
            mEdtCarteira.setText(Globals.mLogin.Data.get(0).carteira);
            mData.setText(mActivity.mReembolso.data);
            mValor.setText(mActivity.mReembolso.valor);
            mMotivo.setText(mActivity.mReembolso.motivo);
            mLocal.setText(mActivity.mReembolso.local);
            // Photos are restored only when at least one was saved, otherwise the adapter keeps
            // its empty view; the saved list is copied so edits here do not alter
            // mReembolso.listFotos in place.
            if (mActivity.mReembolso.listFotos != null && mActivity.mReembolso.listFotos.size() > 0) {
                mListFotos = new ArrayList<>(mActivity.mReembolso.listFotos);
                if (mAdapter != null) {
                    mAdapter.setData(mListFotos);
                    mAdapter.loadView();
                }
            }

        }
        // Cleared even when nothing was saved yet, so a save made later does not cause a restore
        // on the next start of this same view.
        mRestaurarCampos = false;
    }

    //region FOTO
    /**
     * Nome: onClickFoto()
     * Descricao: Abre opcoes para tirar ou selecionar foto
     *
     * @param position Posicao do elemento clicado
     * @param item     Objeto do elemento clicado
     */
    @Override
    public void onClickFoto(int position, SolicitacaoAutorizacaoActivity.FotoHolder item) {

        // With three photos already attached, a warning replaces the menu.
        if (mListFotos.size() < 3) {
            String[] permissions;

            // From Android 11 (API 30) only the camera permission is asked; older versions also
            // need write access to external storage, where the album directory lives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            // With permissions granted, a two-entry dialog opens; index 0 (take picture) or 1
            // (select picture) comes back to onShowSelectedIndex together with item and position.
            if (Globals.checkPermission(getActivity(), permissions)) {

                CharSequence[] OpcoesMenu = new CharSequence[]{getString(R.string.take_picture),
                        getString(R.string.select_picture)};
                int[] iconsResources = new int[]{R.mipmap.ic_photo_camera, R.mipmap.ic_image_photo};

                new ShowDialogListIcon(getActivity(), null, this,
                        OpcoesMenu, iconsResources, item, position);
            } else {
                // Without them, the permissions are requested with code 98 and no menu is shown in
                // this call.
                Globals.requestPermissions((ProgressAppCompatActivity) getActivity(), permissions,
                        98);
            }
        } else {
            new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
        }
    }

    /**
     * Nome: onClickExcluir()
     * Descricao: Exclui elemento da lista
     *
     * @param position Posicao do elemento clicado
     * @param item     Objeto do elemento clicado
     */
    @Override
    public void onClickExcluir(int position, SolicitacaoAutorizacaoActivity.FotoHolder item) {

        if (mListFotos != null) {
            if (item != null) {
                // The file on disk is deleted before the holder is removed, then the adapter is
                // given the shorter list and redrawn; remove finds the holder through FotoHolder's
                // equals.
                File fileImg = new File(item.pathFoto);
                fileImg.delete();
                mListFotos.remove(item);

                mAdapter.setData(mListFotos);
                mAdapter.loadView();
            }
        }
    }

    /**
     * Nome: startActivityImageCapture()
     * Descricao: Inicia atividade de captura de imagem
     *
     * @param requestCode Codigo de requisicao
     */
    private void startActivityImageCapture(int requestCode) {

        // setUpPhotoFile creates an empty file and records its path and name; an IOException there
        // surfaces as a RuntimeException.
        File f = setUpPhotoFile();

        if (f != null) {
            mCurrentPhotoPath = f.getAbsolutePath();

            // The camera app writes into the file through a content URI from the FileProvider
            // authority in resources instead of a raw file path.
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    getString(R.string.authorities_file_provider),
                    f);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The request code is the photo count at launch, which onActivityResult compares with
            // mListFotos.size().
            startActivityForResult(takePictureIntent, requestCode);
        }
    }
    //endregion

    //region CARREGA FOTO
    /**
     * Nome: createImageFile()
     * Descricao: Cria foto
     *
     * @return Arquivo criado
     * @throws IOException Execao de I/O
     */
    private File createImageFile() throws IOException {
        // Create an image file name

        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
        // The prefix plus a timestamp to the second forms the name; createTempFile adds random
        // characters before the .jpg suffix, so two shots in the same second still get distinct
        // files.
        format.applyPattern("yyyyMMdd_HHmmss");

        String timestamp = format.format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timestamp;
        File albumF = getAlbumDir();
        // When getAlbumDir returns null, createTempFile falls back to the system's default
        // temporary directory.
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);

        return imageF;
    }

    /**
     * Nome: setUpPhotoFile()
     * Descricao: Configura foto
     *
     * @return Arquivo
     */
    private File setUpPhotoFile() {
        File f = null;

        try {
            f = createImageFile();
            mCurrentPhotoPath = f.getAbsolutePath();
            mCurrentPhotoName = f.getName();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return f;
    }

    /**
     * Nome: getAlbumDir()
     * Descricao: Cria diretório ou retorna diretório existente que armazena imagens
     *
     * @return Arquivo de diretório
     */
    private File getAlbumDir() {

        File storageDir = null;

        // The album directory is only used while external storage is mounted read/write; otherwise
        // null is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));

            if (storageDir != null) {
                // mkdirs returns false both on failure and when the directory already exists, so
                // exists() separates the two and null is returned only on a real failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    /**
     * Nome: onActivityResult()
     * Descricao: Retornando procedimentos de atividade
     *
     * @param requestCode Codigo de requisicao
     * @param resultCode  Codigo de resultado
     * @param data        Conteudo para retorno
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results whose request code equals the current photo count are handled;
        // anything else goes straight to super.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode >= 0 && requestCode == mListFotos.size()) {
                // A non-empty name and path mean the camera route prepared a file, which now holds
                // the photo; the gallery route cleared both and reads the URI from data instead.
                if (!TextUtils.isEmpty(mCurrentPhotoName) && !TextUtils.isEmpty(mCurrentPhotoPath)) {
                    setImageTakePhoto(mPositionPhoto);
                } else {
                    Uri uriImage = data.getData();

                    if (uriImage != null) {

                        // Name and MIME type are read from the picked URI; a name without an
                        // extension gets a dot plus the extension the helper gives for that MIME
                        // type, e.g. a name "scan" gains "." and that extension.
                        mCurrentPhotoName = FileUtilsHelper.getNameColumn(getContext(), uriImage);
                        String extension = FileUtilsHelper.getExtension(mCurrentPhotoName);
                        String mimeType = FileUtilsHelper.getColumnMimeType(getContext(), uriImage);

                        if (TextUtils.isEmpty(extension)) {
                            extension = "." + FileUtilsHelper.getExtensionFromMimeType(mimeType);
                            mCurrentPhotoName += extension;
                        }

                        // The path is tried through the activity, then the context; as a last
                        // resort the URI and a new album file from setUpPhotoFile go to
                        // createFileFromURI, and that call also overwrites mCurrentPhotoName with
                        // the new file's name.
                        String path = FileUtilsHelper.getPath(getActivity(), uriImage);
                        if (TextUtils.isEmpty(path))
                            path = FileUtilsHelper.getPath(getContext(), uriImage);

                        if (TextUtils.isEmpty(path) && uriImage != null)
                            path = FileUtilsHelper.createFileFromURI(getContext(), uriImage, setUpPhotoFile());
                        if (!TextUtils.isEmpty(path)) {
                            mCurrentPhotoPath = path;
                            setImageTakePhoto(mPositionPhoto);
                        } else {
                            // No path could be obtained by any of the three attempts, so the user
                            // is warned and the list stays as it was.
                            new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.nao_foi_possivel_selecionar_arquivo));
                        }
                    }
                }
            }
        }

        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nome: setImageTakePhoto()
     * Descricao: Inclui foto na lista
     *
     * @param position Posicao atual
     */
    private void setImageTakePhoto(int position) {

        // A position inside the list replaces that photo, deleting its old file first; any other
        // position appends a new photo.
        if (position >= 0 && position < mListFotos.size()) {

            SolicitacaoAutorizacaoActivity.FotoHolder foto = mListFotos.get(position);
            if (foto != null) {
                File fileImg = new File(foto.pathFoto);
                fileImg.delete();
                try {
                    // A file outside the album is copied into it under the current name, so
                    // attached photos sit in one directory; mCurrentPhotoPath then points at the
                    // copy.
                    if (!mCurrentPhotoPath.equalsIgnoreCase(getAlbumDir() + "/" + mCurrentPhotoName)) {
                        FileHelper.copy(mCurrentPhotoPath, getAlbumDir() + "/" + mCurrentPhotoName);
                        mCurrentPhotoPath = getAlbumDir() + "/" + mCurrentPhotoName;
                    }
                    // The image is resized with a limit of 800 before its holder replaces the
                    // entry; on IOException the trace is printed and the entry is not replaced.
                    FileHelper.resizeImage(mCurrentPhotoPath, 800);
                    mListFotos.set(position,
                            new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName,
                                    mCurrentPhotoPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                //Se File não está na pasta, é feito uma cópia para nosso album.
                if (!mCurrentPhotoPath.equalsIgnoreCase(getAlbumDir() + "/" + mCurrentPhotoName)) {
                    FileHelper.copy(mCurrentPhotoPath, getAlbumDir() + "/" + mCurrentPhotoName);
                    mCurrentPhotoPath = getAlbumDir() + "/" + mCurrentPhotoName;
                }

                // contains relies on FotoHolder equality, so picking a file that is already
                // attached shows a warning instead of adding it twice.
                if(!mListFotos.contains(new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName, mCurrentPhotoPath))) {
                    FileHelper.resizeImage(mCurrentPhotoPath, 800);

                    mListFotos.add(new SolicitacaoAutorizacaoActivity.FotoHolder(mCurrentPhotoName,
                            mCurrentPhotoPath));
                }else{
                    new ShowWarningMessage(
                            (ProgressAppCompatActivity) getActivity(),
                            getString(R.string.arquivo_ja_incluido));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The adapter is given the list and redrawn, then the strip scrolls to its right end,
        // where an appended photo appears.
        mAdapter.setData(mListFotos);
        mAdapter.loadView();
        mScrollFoto.fullScroll(View.FOCUS_RIGHT);
    }

    //endregion

    //region SELECIONAR GALERIA

    /**
     * Nome: startActivityGallery()
     * Descricao: Inicia atividade de seleção de imagem da galeria
     *
     * @param requestCode Codigo de requisicao
     */
    public void startActivityGallery(int requestCode) {

        // Clearing name and path marks this as the gallery route for onActivityResult.
        mCurrentPhotoName = null;
        mCurrentPhotoPath = null;

        // Below Android 11 the image chooser needs write-storage permission; without it, the
        // permission is requested with code 98 and nothing is launched. setAction replaces the
        // ACTION_PICK given to the constructor, so ACTION_GET_CONTENT is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (Globals.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.select_picture)), requestCode);

            } else {
                Globals.requestPermissions((ProgressAppCompatActivity) getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        98);
            }
        } else {
            // From Android 11 the document picker is used, which returns a content URI without a
            // storage permission.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Filter to show only images, using the image MIME data type.
            intent.setType("image/*");

            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onShowSelectedIndex(int index, String option, Object item, int position) {

        // item is cast to FotoHolder; whether it is null or not, the position is stored and index
        // 0 launches the camera while any other index launches the gallery, each with the photo
        // count as request code.
        SolicitacaoAutorizacaoActivity.FotoHolder foto = (SolicitacaoAutorizacaoActivity.FotoHolder) item;

        if (mListFotos != null) {
            if (foto == null) {
                // alguma opcao do menu foi selecionada
                mPositionPhoto = position;
                if (index == 0) {
                    startActivityImageCapture(mListFotos.size());
                } else {
                    startActivityGallery(mListFotos.size());
                }
            } else {
                //alguma opcao do menu de editar imagem foi selecionada
                mPositionPhoto = position;

                if (index == 0) {
                    startActivityImageCapture(mListFotos.size());
                } else {
                    startActivityGallery(mListFotos.size());
                }
            }
        }
    }
    //endregion

    /**
     * Nome: validaCamposPreenchidos()
     * Descricao: Valida campos preenchidos
     */
    public boolean validaCamposPreenchidos() {

        // The non-short-circuit & runs every check even after one fails, so each invalid field is
        // checked in the same pass.
        boolean result = true;

        result = result & mActivity.validaCampo(mData.getEditText(),
                getString(R.string.informe_data_atendimento));
        result = result & SolicitacaoReembolsoActivity.validaData(mData.getEditText(),
                getString(R.string.data_atendimento_menor_data_atual));
        result = result & mActivity.validaCampo(mValor.getEditText(),
                getString(R.string.informe_valor_atendimento));
        result = result & mActivity.validaValor(mValor.getEditText(),
                getString(R.string.informe_valor_atendimento));
        result = result & mActivity.validaCampo(mMotivo.getEditText(),
                getString(R.string.informe_motivo_reembolso));
        result = result & mActivity.validaCampo(mLocal.getEditText(),
                getString(R.string.informe_local_atendimento));

        // The photo check runs only when every field passed, so its warning does not add to field
        // messages; at least one photo is required.
        if(result) {
            if (mListFotos == null || mListFotos.size() == 0) {
                new ShowWarningMessage(mActivity,
                        getString(R.string.obrigatorio_uma_foto_comprovate));
                result = false;
            }
        }

        return result;
    }

    /**
     * Nome: salvaCamposPreenchidos()
     * Descricao: Salva campos preenchidos
     */
    public void salvaCamposPreenchidos() {

        // Does nothing until onCreateView has set mActivity, and creates the activity's Reembolso
        // on the first save.
        if(mActivity != null)
        {
            if (mActivity.mReembolso == null)
                mActivity.mReembolso = new SolicitacaoReembolsoActivity.Reembolso();

            mActivity.mReembolso.carteira   = Globals.mLogin.Data.get(0).carteira;
            mActivity.mReembolso.data       = mData.getText();
            mActivity.mReembolso.valor      = mValor.getText();
            mActivity.mReembolso.motivo     = mMotivo.getText();
            mActivity.mReembolso.local      = mLocal.getText();
            // The archive is rebuilt from the current photo files on every save; the list is
            // copied so later changes here do not alter the saved one in place.
            mActivity.mReembolso.arquivo    = formataAnexosZip();
            mActivity.mReembolso.listFotos  = new ArrayList<>(mListFotos);
        }
    }

    /**
     * Nome: formataAnexosZip()
     * Descricao: Formata string de anexos
     *
     * @return String encoded de lista compactada
     */
    private String formataAnexosZip() {
        // Stays null when there are no photos or encoding throws.
        String sFilesUrl = null;

        if (mListFotos != null && mListFotos.size() > 0) {
            // Gathers each photo path into an array sized to the list, keeping list order.
            String[] strFiles = new String[mListFotos.size()];

            int i = 0;
            Iterator<SolicitacaoAutorizacaoActivity.FotoHolder> iterator = mListFotos.iterator();
            while (iterator.hasNext()) {
                strFiles[i] = iterator.next().pathFoto;
                i++;
            }

            // The archive uses a fixed name in the activity's cache directory, and a leftover one
            // is deleted first so Compress builds it from nothing.
            File cacheDir = mActivity.getCacheDir();
            File zipFile = new File(cacheDir, FILE_ZIP);
            if (zipFile.exists())
                zipFile.delete();

            Compress compress = new Compress(strFiles, zipFile.getAbsolutePath());
            compress.zip();

            try {
                // The zip file at that path is encoded by encodeFileToBase64Binary into the single
                // string that salvaCamposPreenchidos stores as arquivo.
                sFilesUrl = FileHelper.encodeFileToBase64Binary(zipFile.getAbsolutePath());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sFilesUrl;
    }
}
