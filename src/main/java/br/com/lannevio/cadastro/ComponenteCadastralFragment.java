/*
 * Shows the signed-in beneficiary's registration summary as a list and can export that summary as
 * a PDF. onCreateView reads an optional contract from the arguments, sets up the RecyclerView and
 * starts ProcessoListaComponentes on the thread pool. That task fills the shared list field from
 * local DAOs and a stored login JSON, then hands the list to the adapter on the UI thread. The
 * share menu action starts ProcessoGeraPDF, which writes the same list to a file in the app's
 * external files folder and opens it. onDestroy cancels whichever of the three background tasks
 * were started.
 */
package br.com.lannevio.cadastro;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.DividerItemDecoration;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.configuracao.ProcessoDownloadAndOpenPDF;
import br.com.lannevio.login.CarenciaTO;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.solusappv2.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment owns the item list, the optional contract and the customization helper, and its
 * inner tasks read and write them directly.
 */
public class ComponenteCadastralFragment extends FragmentExtended {

    private View progress;
    private RecyclerView recyclerView;
    /**
     * Written by ProcessoListaComponentes in the background, then read by the adapter and by
     * ProcessoGeraPDF. After a full load, the first entry is the attachment label and the last
     * entry is the contacts label.
     */
    private List<ItemComponenteCadastral> list = new ArrayList<>();
    private ContratoTO contratoTO;
    private ProcessoListaComponentes processoListaComponentes;
    private ProcessoDownloadAndOpenPDF processoOpenAnexo;
    private ProcessoGeraPDF processoGeraPDF;
    private CustomizacaoCliente customizacaoCliente;

    /**
     * The contract is stored as a Serializable under "contratoTOParam", which is the key
     * onCreateView reads back. A null contract makes the list load every active family group
     * instead of filtering by contract.
     */
    public static ComponenteCadastralFragment getInstance(ContratoTO contratoTO) {
        ComponenteCadastralFragment componenteCadastralFragment = new ComponenteCadastralFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contratoTOParam", contratoTO);
        componenteCadastralFragment.setArguments(bundle);
        return componenteCadastralFragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so the contract has to
     * travel in the arguments Bundle rather than through this constructor.
     */
    public ComponenteCadastralFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen is tracked each time the view is created, including when it is recreated.
        new AnalyticsHelper(getActivity()).trackScreen("Componente Cadastral");

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        // The cast requires the host activity to be an ActivityExtended, or a ClassCastException
        // is thrown.
        ActivityExtended act = (ActivityExtended) getActivity();
        ActionBar ab = act.getSupportActionBar();
        if (ab != null) {
            ab.setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.COMPONENTE_CADASTRAL));
        }

        // If the key is missing, contratoTO keeps its earlier value, which is null on a fresh
        // instance.
        if (getArguments() != null && getArguments().containsKey("contratoTOParam")) {
            contratoTO = (ContratoTO) getArguments().getSerializable("contratoTOParam");
        }

        View root = inflater.inflate(R.layout.ly_recycler, null);

        this.recyclerView = root.findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        this.progress = root.findViewById(R.id.progress);

        // The list field outlives the view, so clearing it stops a recreated view from showing
        // entries from the previous load twice.
        list.clear();
        processoListaComponentes = new ProcessoListaComponentes();
        processoListaComponentes.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Without this call, onCreateOptionsMenu is never invoked and the share item does not
        // appear.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_compartilhe, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap starts a new PDF task and overwrites the field, so onDestroy can only cancel
        // the most recent one.
        if (item.getItemId() == R.id.menu_compartilhe) {
            processoGeraPDF = new ProcessoGeraPDF(getActivity());
            processoGeraPDF.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
        // task will not touch views after destruction.
        if (processoListaComponentes != null) {
            processoListaComponentes.cancel(true);
        }
        if (processoOpenAnexo != null) {
            processoOpenAnexo.cancel(true);
        }
        if (processoGeraPDF != null) {
            processoGeraPDF.cancel(true);
        }
    }

    /**
     * Builds the display entries in a fixed order: the attachment label, then client data,
     * contract data, health plan data, the waiting periods and finally the contacts label.
     */
    class ProcessoListaComponentes extends AsyncTask<Void, String, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            UsuarioDAO usuarioDAO = new UsuarioDAO(getActivity());
            // The stored user's matricula is used below to find the matching family member.
            UsuarioTO usuarioTO = usuarioDAO.findUsuario();

            try {
                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());

                // With no contract, all active family groups are loaded. With a contract, only the
                // groups for its code are loaded.
                List<GrupoFamiliaTO> grupoFamiliaTOList = (contratoTO == null ? grupoFamiliaDAO.findAtivo() : grupoFamiliaDAO.findAtivoByContrato(contratoTO.getCdContrato()));

                GrupoFamiliaTO grupoFamiliaTO = null;

                // The first member that is either flagged as logged in or whose matricula matches
                // the user's (ignoring case) is chosen. If no member matches, only the two opening
                // labels and the contacts label are added.
                for (GrupoFamiliaTO g : grupoFamiliaTOList) {
                    if (g.getFgLogado() || (g.getMatricula() != null && g.getMatricula().equalsIgnoreCase(usuarioTO.getMatricula()))) {
                        grupoFamiliaTO = g;
                        break;
                    }
                }

                // Entries built with one argument carry only a label. The PDF export skips this
                // first entry.
                list.add(new ItemComponenteCadastral(customizacaoCliente.getLabelComponenteCadastralAnexo()));

                list.add(new ItemComponenteCadastral(customizacaoCliente.getLabelComponenteCadastralInformacoesCliente()));


                if (grupoFamiliaTO != null) {

                    // A failure to parse the stored JSON jumps to the outer catch. The list then
                    // keeps only the entries added so far and lacks the final contacts entry.
                    LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);
                    list.add(new ItemComponenteCadastral(customizacaoCliente.getLabelComponenteCadastralCliente(), loginTO.getNOME()));

                    // The raw string is shown when the value is null or does not parse with the
                    // YYYYtcMMtcDD pattern, because the parse exception is ignored. The contract
                    // start, coverage start and CPT end dates below follow the same rule.
                    String data = loginTO.getNASC();

                    if (loginTO.getNASC() != null) {
                        try {
                            data = DataHelper.format(DataHelper.parse(loginTO.getNASC(), DataHelper.FormatoData.YYYYtcMMtcDD));
                        } catch (Exception ignore) {
                        }
                    }

                    list.add(new ItemComponenteCadastral(getString(R.string.data_de_nascimento), data));
                    list.add(new ItemComponenteCadastral(getString(R.string.numero_cns), loginTO.getNUMERO_CNS()));

                    list.add(new ItemComponenteCadastral(getString(R.string.informacao_contrato)));
                    list.add(new ItemComponenteCadastral(getString(R.string.contratante), loginTO.getCONTRATANTE_COMPLETO()));
                    list.add(new ItemComponenteCadastral(getString(R.string.tipo_pessoa_contrante), loginTO.getTIPO_PESSOA_CONTRATANTE()));
                    list.add(new ItemComponenteCadastral(getString(R.string.numero_contrato), loginTO.getNUMERO_CONTRATO()));
                    String dtInicioContrato = loginTO.getDAT_INC_CONTRATO();
                    if (loginTO.getDAT_INC_CONTRATO() != null) {
                        try {
                            dtInicioContrato = DataHelper.format(DataHelper.parse(loginTO.getDAT_INC_CONTRATO(), DataHelper.FormatoData.YYYYtcMMtcDD));
                        } catch (Exception ignore) {
                        }
                    }
                    list.add(new ItemComponenteCadastral(getString(R.string.data_inicio_contrato), dtInicioContrato));

                    list.add(new ItemComponenteCadastral(getString(R.string.informacao_plano_saude)));

                    // With a contract and contract selection turned off, the contract description
                    // is shown. Otherwise the stored operator's trade name is used, and the name
                    // stays empty when no operator is stored.
                    String nomeOperadora = "";
                    if (contratoTO != null && !customizacaoCliente.getUtilizacaSelecaoContratos()) {
                        nomeOperadora = contratoTO.getDescricao();
                    } else {
                        OperadoraDAO operadoraDAO = new OperadoraDAO(getActivity());

                        OperadoraPO operadoraPO = operadoraDAO.find();

                        if (operadoraPO != null) {
                            nomeOperadora = operadoraPO.getOperadoraTO().getNome_fantasia();
                        }
                    }

                    list.add(new ItemComponenteCadastral(getString(R.string.operadora), nomeOperadora));
                    list.add(new ItemComponenteCadastral(getString(R.string.codigo_operadora_ans), loginTO.getREGISTRO_ANS()));
                    list.add(new ItemComponenteCadastral(getString(R.string.nome_plano), loginTO.getCONVENIO_DESCRICAO_ANS()));
                    list.add(new ItemComponenteCadastral(getString(R.string.numero_registro_plano_ans), loginTO.getCONVENIO_ANS()));
                    list.add(new ItemComponenteCadastral(getString(R.string.segmentacao_assistencial), loginTO.getCONV_SEGME()));
                    list.add(new ItemComponenteCadastral(getString(R.string.matricula_beneficiario_plano), loginTO.getMATRI()));

                    String dtInicioVigencia = loginTO.getDAT_INC();
                    if (loginTO.getDAT_INC() != null) {
                        try {
                            dtInicioVigencia = DataHelper.format(DataHelper.parse(loginTO.getDAT_INC(), DataHelper.FormatoData.YYYYtcMMtcDD));
                        } catch (Exception ignore) {
                        }
                    }
                    list.add(new ItemComponenteCadastral(getString(R.string.data_inicio_vigencia), dtInicioVigencia));

                    String dtFimCPT = loginTO.getDATA_FINAL_CPT();
                    if (loginTO.getDATA_FINAL_CPT() != null) {
                        try {
                            dtFimCPT = DataHelper.format(DataHelper.parse(loginTO.getDATA_FINAL_CPT(), DataHelper.FormatoData.YYYYtcMMtcDD));
                        } catch (Exception ignore) {
                        }
                    }
                    list.add(new ItemComponenteCadastral(getString(R.string.data_termino_CPT), dtFimCPT));
                    list.add(new ItemComponenteCadastral(getString(R.string.padrao_acomodacao), loginTO.getCONV_ACOMO()));
                    list.add(new ItemComponenteCadastral(getString(R.string.tipo_contratacao), loginTO.getTIPO_CONTRATACAO()));
                    list.add(new ItemComponenteCadastral(getString(R.string.tipo_regulamentacao), loginTO.getPLANO_REGULAMENTADO()));
                    list.add(new ItemComponenteCadastral(getString(R.string.area_abrangencia_geografica), loginTO.getCONV_ABRAN()));

                    // Only waiting periods with both a non-blank service type and a non-blank
                    // period are kept. For example, three entries where one has a blank period
                    // give the section label plus two rows. If none survive, the label is left
                    // out.
                    if (loginTO.getCARENCIAS() != null && !loginTO.getCARENCIAS().isEmpty()) {
                        List<ItemComponenteCadastral> list2 = new ArrayList<>();
                        for (CarenciaTO carenciaTO : loginTO.getCARENCIAS()) {
                            if (StringHelper.isNotBlank(carenciaTO.getCARENCIA()) && StringHelper.isNotBlank(carenciaTO.getTIPO_SERVICO())) {
                                list2.add(new ItemComponenteCadastral(carenciaTO.getTIPO_SERVICO(), carenciaTO.getCARENCIA()));
                            }
                        }
                        if (!list2.isEmpty()) {
                            list.add(new ItemComponenteCadastral(getString(R.string.info_carencias)));
                            list.addAll(list2);
                        }

                        // The deadline list is read only when CARENCIAS is non-empty. Entries
                        // already in CARENCIAS, as judged by CarenciaTO equality, are skipped. The
                        // remaining entries are appended with no label of their own, so if the
                        // first loop kept nothing they follow the previous entry directly.
                        if (loginTO.getPRAZO_CARENCIAS() != null && !loginTO.getPRAZO_CARENCIAS().isEmpty()) {
                            list2 = new ArrayList<>();
                            for (CarenciaTO carenciaTO : loginTO.getPRAZO_CARENCIAS()) {
                                if (StringHelper.isNotBlank(carenciaTO.getCARENCIA()) && StringHelper.isNotBlank(carenciaTO.getTIPO_SERVICO())) {
                                    if (!loginTO.getCARENCIAS().contains(carenciaTO)) {
                                        list2.add(new ItemComponenteCadastral(carenciaTO.getTIPO_SERVICO(), carenciaTO.getCARENCIA()));
                                    }
                                }
                            }
                            list.addAll(list2);
                        }
                    }
                }
                // This entry comes last whenever no exception occurs. The PDF loop relies on that
                // position when it leaves out the final entry.
                list.add(new ItemComponenteCadastral(customizacaoCliente.getLabelDashboard(FuncionalidadeTP.CONTATOS)));
            } catch (Exception e) {
                LogHelper.log(e);
            }


            // Returns true even after an exception, since errors are only logged.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // Extra guard so a cancelled task never updates views.
            if (isCancelled()) {
                return;
            }

            progress.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            // The adapter receives the shared list itself, so the entries the PDF export reads are
            // the same ones shown on screen.
            ComponenteCadastralRecyclerAdapter adapter = new ComponenteCadastralRecyclerAdapter(getActivity(), list);

            adapter.setOpenAnexo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the attachment entry downloads from the customer-configured URL with
                    // no extra parameters and opens the result saved as anexo_pin_ss.pdf.
                    processoOpenAnexo = new ProcessoDownloadAndOpenPDF(getActivity(), customizacaoCliente.getUrlAnexoComponenteCadastral(), new HashMap<>(), "anexo_pin_ss.pdf");
                    processoOpenAnexo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Writes the current list to a PDF behind a progress dialog and then opens the file.
     */
    class ProcessoGeraPDF extends AsyncTask<Void, String, Boolean> {

        private ProgressDialog progress;
        private AlertDialog.Builder builderErro;
        private File file;
        /**
         * The same bold 18-point Times font is used for the title and for section-label
         * paragraphs.
         */
        private Font boldFont = new Font(Font.TIMES_ROMAN, 18.0f, Font.BOLD);
        /**
         * The context passed in when the menu item is tapped is used to build the progress and
         * error dialogs.
         */
        private Context context;

        public ProcessoGeraPDF(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before the background work starts, and
            // onPostExecute dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.carregando_));
            progress.show();

            builderErro = new AlertDialog.Builder(context);
        }


        /**
         * Builds a full-width two-column table at 25% and 75%. The logo spans two rows on the
         * left, the title and issue date stack on the right, and an empty 20-point row spanning
         * both columns adds space below.
         */
        private PdfPTable createHeader() {
            PdfPTable header = new PdfPTable(new float[]{25.0f, 75.0f});
            header.setWidthPercentage(100);

            Drawable drawable = null;

            // Context.getDrawable is available from API 21. Older versions fall back to
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = getContext().getDrawable(R.drawable.logo_login);
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.logo_login);
            }

            Image image = null;

            if (drawable != null) {
                // The cast requires the logo resource to be a bitmap drawable.
                Bitmap logo = ((BitmapDrawable) drawable).getBitmap();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 0 here.
                logo.compress(Bitmap.CompressFormat.PNG, 0, stream);

                try {
                    image = Image.getInstance(stream.toByteArray());
                    image.scalePercent(50);

                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            PdfPCell c1 = new PdfPCell();
            // If the image could not be built, the cell stays empty but still takes up both rows.
            if (image != null) {
                c1.setImage(image);
            }
            c1.setBorder(Rectangle.NO_BORDER);
            c1.setRowspan(2);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            c1.setNoWrap(true);
            c1.setPadding(0);
            header.addCell(c1);

            PdfPCell c2 = new PdfPCell(new Paragraph(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.COMPONENTE_CADASTRAL), boldFont));
            c2.setBorder(Rectangle.NO_BORDER);
            c2.setHorizontalAlignment(Element.ALIGN_LEFT);
            header.addCell(c2);

            PdfPCell c3 = new PdfPCell(new Phrase(getString(R.string.emitido_em, DataHelper.format(new Date()))));
            c3.setBorder(Rectangle.NO_BORDER);
            c3.setHorizontalAlignment(Element.ALIGN_LEFT);
            header.addCell(c3);

            PdfPCell c4 = new PdfPCell();
            c4.setBorder(Rectangle.NO_BORDER);
            c4.setColspan(2);
            c4.setMinimumHeight(20);

            header.addCell(c4);

            return header;
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            Document doc = new Document();
            // The folder lives in app-specific external storage and is created if it does not
            // exist.
            File folder = getContext().getExternalFilesDir("componente_cadastral");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The fixed file name means each export overwrites the previous one.
            file = new File(folder, "componente_cadastral.pdf");
            FileOutputStream writer = null;
            FileOutputStream zipStream = null;
            try {

                zipStream = new FileOutputStream(file, false);

                writer = new FileOutputStream(file);

                // The writer must be bound to the document before doc.open(), or nothing is
                // written to the stream.
                PdfWriter.getInstance(doc, writer);

                doc.open();

                PdfPTable header = createHeader();

                doc.add(header);

                // skips the attachment entry at the start and the contacts entry at the end
                for (int i = 1; i < list.size() - 1; i++) {

                    ItemComponenteCadastral item = list.get(i);

                    Paragraph paragraph;

                    // Label-only entries become bold section titles. Other entries become a single
                    // "label: value" paragraph built by mergeSeparator.
                    if (item.isHeader()) {
                        paragraph = new Paragraph(item.getLabel(), boldFont);
                    } else {
                        paragraph = new Paragraph();
                        paragraph.add(StringHelper.mergeSeparator(": ", item.getLabel(), item.getValor()));
                    }

                    doc.add(paragraph);

                }
                // Closing the document finishes the PDF output before the streams are released.
                doc.close();
            } catch (Exception e) {
                LogHelper.log(e);
            } finally {
                // release ignores null streams and only logs close errors, so one failed close
                // does not stop the other stream from being closed.
                release(writer);
                release(zipStream);
            }
            // Returns true even when writing failed, because exceptions are only logged.
            return true;
        }

        private void release(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    LogHelper.log(e);
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean sucess) {

            // The dialog is dismissed before either the error branch or opening the file.
            progress.dismiss();

            if (!sucess) {
                builderErro.setIcon(android.R.drawable.ic_dialog_alert);
                builderErro.setTitle(getResources().getString(R.string.erro_na_busca));
                builderErro.setPositiveButton(R.string.ok, null);
                builderErro.create().show();
            } else {
                // The written file is passed to abrirPdf together with the hosting activity.
                abrirPdf(getActivity(), file);
            }
        }
    }


}
