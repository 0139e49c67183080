/*
 * Gives the app's screens one asynchronous entry point per backend operation by forwarding to a
 * Retrofit 1 proxy of ServiceInterface that the constructor builds once over an OkHttp 3 client.
 * Most methods turn the caller's token into a "Bearer " string for the first argument. They then
 * add Globals.APP_ID and the cooperative id read from Globals at call time, followed by the
 * operation's own values and the Callback that receives the result. Several methods pick between
 * endpoints from a tab index, a flag, an id or an emptiness test. A group of methods also read the
 * signed-in user from Globals.mLogin, so they need login data loaded first.
 */
package br.com.ralbenia.cliente.sync;

import android.text.TextUtils;

import br.com.ralbenia.cliente.BuildConfig;
import br.com.ralbenia.cliente.entity.AceiteEntity;
import br.com.ralbenia.cliente.entity.AgendamentoCarteiraEntity;
import br.com.ralbenia.cliente.entity.AgendamentoEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.AgendamentoServicoEntity;
import br.com.ralbenia.cliente.entity.AreaCoberturaEntity;
import br.com.ralbenia.cliente.entity.AtendimentoNpsEntity;
import br.com.ralbenia.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.com.ralbenia.cliente.entity.AutocuidadoBiometricosEntity;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;
import br.com.ralbenia.cliente.entity.BairroEntity;
import br.com.ralbenia.cliente.entity.BancoEntity;
import br.com.ralbenia.cliente.entity.BoletoEntity;
import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.CardEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraOdontoEntity;
import br.com.ralbenia.cliente.entity.CarteiraTokenEntity;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.entity.ChatEntity;
import br.com.ralbenia.cliente.entity.CidadeIBGEEntity;
import br.com.ralbenia.cliente.entity.ContatoEntity;
import br.com.ralbenia.cliente.entity.CoparticipacaoEntity;
import br.com.ralbenia.cliente.entity.DashboardEntity;
import br.com.ralbenia.cliente.entity.DefaultResponseEntity;
import br.com.ralbenia.cliente.entity.ExameHistoricoEntity;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;
import br.com.ralbenia.cliente.entity.ExtratoEntity;
import br.com.ralbenia.cliente.entity.FaleConoscoTipoEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.GetChamadaEntity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.GuiaPlanosAtendidosEntity;
import br.com.ralbenia.cliente.entity.GuiaReportarErroEntity;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.entity.IRPFAnoBaseEntity;
import br.com.ralbenia.cliente.entity.IRPFEntity;
import br.com.ralbenia.cliente.entity.IniciarChatEntity;
import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.LogoutEntity;
import br.com.ralbenia.cliente.entity.MedicoStatusEntity;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.NotificacaoResponseEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.NpsAtendimentoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.NpsPostAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.entity.PDFEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeDashboardEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeEntity;
import br.com.ralbenia.cliente.entity.PeriodoEntity;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.entity.PlanoBeneficiarioEntity;
import br.com.ralbenia.cliente.entity.PlanoEntity;
import br.com.ralbenia.cliente.entity.PostAgendarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostCadastrarEntity;
import br.com.ralbenia.cliente.entity.PostCancelarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostChatEntity;
import br.com.ralbenia.cliente.entity.PostChatOfflineEntity;
import br.com.ralbenia.cliente.entity.PostChatOfflineRespEntity;
import br.com.ralbenia.cliente.entity.PostConfirmarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostEncerrarChatEntity;
import br.com.ralbenia.cliente.entity.PostFaleConoscoUnimedEntity;
import br.com.ralbenia.cliente.entity.PostFormSemIntegracaoEntity;
import br.com.ralbenia.cliente.entity.PostHistoricoBiometricoEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.entity.PostQuestionarioBiometricoEntity;
import br.com.ralbenia.cliente.entity.PostRecuperarSenhaEntity;
import br.com.ralbenia.cliente.entity.PostRegistrarDeviceEntity;
import br.com.ralbenia.cliente.entity.PostResponseStringEntity;
import br.com.ralbenia.cliente.entity.PostValidaEmailEntity;
import br.com.ralbenia.cliente.entity.ProcedimentoEntity;
import br.com.ralbenia.cliente.entity.ProtocoloEntity;
import br.com.ralbenia.cliente.entity.RESDetalheItensEntity;
import br.com.ralbenia.cliente.entity.RESTermoAceiteEntity;
import br.com.ralbenia.cliente.entity.RESValidarEntity;
import br.com.ralbenia.cliente.entity.ReembolsoEntity;
import br.com.ralbenia.cliente.entity.ReenvioPrescricaoEntity;
import br.com.ralbenia.cliente.entity.RemocaoEntity;
import br.com.ralbenia.cliente.entity.ReservarConsultaEntity;
import br.com.ralbenia.cliente.entity.ResetarSenhaEntity;
import br.com.ralbenia.cliente.entity.SegundaViaMotivoEntity;
import br.com.ralbenia.cliente.entity.SelecaoDependenteResponseEntity;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.entity.SimuladorValorEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoAutorizacaoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCancelarEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCidadeEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaLoginEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendaCancelarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAnexoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaEncerraAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFilaOuSalaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFinalizarChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaLogAcessoChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaMkTermoAceiteEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaProfissionaisEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSintomaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSolicitarAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.TipoPrestadorEntity;
import br.com.ralbenia.cliente.entity.TituloDetalhesEntity;
import br.com.ralbenia.cliente.entity.TituloEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.entity.TutorialEntity;
import br.com.ralbenia.cliente.entity.URLExternaEntity;
import br.com.ralbenia.cliente.entity.UnimedEntity;
import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;
import br.com.ralbenia.cliente.entity.UrgenciaEntity;
import br.com.ralbenia.cliente.entity.ViverBemDetalheEntity;
import br.com.ralbenia.cliente.entity.ViverBemEntity;
import br.com.ralbenia.cliente.helper.Globals;

import com.jakewharton.retrofit.Ok3Client;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * Holds no state besides the proxy, and every method returns void without waiting. Success or
 * failure reaches the caller only through the Callback passed in, so one instance can serve many
 * calls and nothing carries over between them.
 */
public class SyncService {

    /**
     * Assigned once in the constructor and only read afterwards. Every public method delegates to
     * it, so the base URL and timeouts fixed at construction apply to all requests made through
     * this instance.
     */
    private ServiceInterface mWebService;

    /**
     * Builds the whole HTTP stack when the instance is created. The base URL is read at this
     * moment, so an existing instance keeps the URL it started with.
     */
    public SyncService(Globals appState){

        // Connect, write and read each time out after 60 seconds, so a stalled server makes the
        // Callback fail after about a minute per phase. Redirects that switch between HTTP and
        // HTTPS are not followed.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .followSslRedirects(false)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Create an adapter for interacting with the API
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getServerUrl())
                .setClient(new Ok3Client(okClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Ok3Client adapts the OkHttp 3 client to Retrofit 1's client slot. LogLevel.NONE keeps
        // requests, including the bearer values, out of the log. create returns a proxy that turns
        // each ServiceInterface call into an HTTP request against the endpoint from
        // getServerUrl().
        mWebService = restAdapter.create(ServiceInterface.class);
    }

    /**
     * Base URL of the backend: the "server.url" system property when set, else BuildConfig.SERVER_URL.
     */
    public static String getServerUrl() {
        // Evaluated each time a SyncService is constructed, so setting the property later only
        // affects instances built after that. Being static, it can also be read without an
        // instance.
        return System.getProperty("server.url", BuildConfig.SERVER_URL);
    }


    /**
     * The cooperative id comes from the caller instead of Globals.getCooperativaID(), so it may
     * differ from the stored one. hashLogin becomes the bearer and the request object is passed
     * through unchanged.
     */
    public void login(String hashLogin, long cooperativaID, LoginEntity.Request map, Callback<LoginEntity> cb){
        mWebService.login("Bearer "+hashLogin,Globals.APP_ID,cooperativaID, map, cb);
    }

    public void contatos(String token,String tipoPrestador, Callback<ContatoEntity> cb){
        // The token is sent twice: as "Bearer "+token and as a plain value. A null token becomes
        // the string "Bearer null" by Java concatenation rather than raising an exception.
        mWebService.contatos("Bearer "+token,Globals.APP_ID,Globals.getCooperativaID(),token, tipoPrestador, cb);
    }

    public void guiaMedicoEspecialidade(String token,String hashLogin,String cidade, Callback<GuiaMedicoEntity> cb){
        // Calls the seven-argument overload of guiaMedicoEspecialidades. getGuiaMedico case 6
        // reaches a four-argument overload with the same name, and Java picks between them by
        // argument count and types.
        mWebService.guiaMedicoEspecialidades("Bearer "+token,Globals.APP_ID,Globals.getCooperativaID(),token,hashLogin,cidade,cb);
    }

    public void guiaMedicoAreasAtuacao(String token,String hashLogin,String especialidadeId, Callback<GuiaMedicoEntity> cb){
        // Same argument shape as guiaMedicoEspecialidade, but the specialty id is sent in the
        // filter slot where that method sends the city.
        mWebService.guiaMedicoAreasAtuacao("Bearer "+token,Globals.APP_ID,Globals.getCooperativaID(),token,hashLogin,especialidadeId,cb);
    }

    public void guiaMedicoCidade(String token,String hashLogin,String especialidadeId, Callback<GuiaMedicoEntity> cb){
        // Calls the seven-argument overload of guiaMedicoCidades, filtered by specialty.
        // getGuiaMedicoNacionalCidades and getGuiaMedico case 2 use a four-argument overload keyed
        // by a single code instead.
        mWebService.guiaMedicoCidades("Bearer "+token,Globals.APP_ID,Globals.getCooperativaID(),token,hashLogin,especialidadeId,cb);
    }

    public void redeCredenciadaEspecialidade(String hashLogin,String cooperativaId, String tipoPrestador, String estado, Callback<GuiaMedicoEntity> cb){
        // Two cooperative ids are sent: Globals.getCooperativaID() in the fixed slot and the
        // caller's cooperativaId string after hashLogin. Nothing here checks that they match.
        mWebService.redeCredenciadaEspecialidades("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cooperativaId,tipoPrestador,estado,cb);
    }

    public void redeCredenciadaCidade(String hashLogin,String cooperativaId, String tipoPrestador,Callback<GuiaMedicoEntity> cb){
        mWebService.redeCredenciadaCidades("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cooperativaId,tipoPrestador,cb);
    }

    public void redeCredenciadaBairro(String hashLogin,String cooperativaId, String tipoPrestador,Callback<BairroEntity> cb){
        // Same argument layout as redeCredenciadaCidade, but the response is parsed into
        // BairroEntity, so the Callback must be typed for that entity.
        mWebService.redeCredenciadaBairro("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cooperativaId,tipoPrestador,cb);
    }

    public void redeCredenciadaTipoPrestador(String hashLogin, Callback<TipoPrestadorEntity> cb){
        // Sends only the token beyond the fixed values. The result feeds the tipoPrestadorId that
        // consultaGuia passes on non-zero tabs.
        mWebService.redeCredenciadaTiposPrestador("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cb);
    }

    public void consultaGuia(int tabPos, String hashLogin, String areaAtuacao, String especialidadeId, String municipio, String bairro, String tipoPrestadorId, String cUserFavoritoGetPrestador,  Callback<GuiaConsultaEntity> cb){
        // tabPos 0 calls consultaGuiaMedico with bairro and ignores tipoPrestadorId. Any other
        // value, negatives included, calls consultaRedeCredenciada with tipoPrestadorId and drops
        // bairro. Example: tabPos 1, bairro "Centro", tipoPrestadorId "3" sends "3" and never
        // sends "Centro".
        if(tabPos == 0)
            mWebService.consultaGuiaMedico("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,areaAtuacao,especialidadeId,municipio,bairro,cUserFavoritoGetPrestador,cb);
        else
            mWebService.consultaRedeCredenciada("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,tipoPrestadorId,areaAtuacao,especialidadeId,municipio,cUserFavoritoGetPrestador,cb);
    }

    public void consultaGuiaAgenda(int tabPos, String hashLogin, String areaAtuacao, String especialidadeId, String municipio, String bairro, String tipoPrestadorId, String cUserFavoritoGetPrestador, String agendar, Callback<GuiaConsultaEntity> cb){
        // Mirrors consultaGuia and appends agendar as the last value before the Callback in both
        // branches. Only tabPos 0 selects consultaGuiaMedicoAgenda.
        if(tabPos == 0)
            mWebService.consultaGuiaMedicoAgenda("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,areaAtuacao,especialidadeId,municipio,bairro,cUserFavoritoGetPrestador,agendar,cb);
        else
            mWebService.consultaRedeCredenciadaAgenda("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,tipoPrestadorId,areaAtuacao,especialidadeId,municipio,cUserFavoritoGetPrestador,agendar,cb);
    }

    public void postFavorito(int tabPos,String hashLogin,String usuario,  String prestador, Callback<PostOkEntity> cb){
        // A fixed empty string is sent as the last value in both branches, and usuario goes to
        // both. This differs from favoritos, where only the non-zero tab sends usuario.
        if(tabPos == 0)
            mWebService.guiaMedicoPostFavorito("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,usuario,prestador,"",cb);
        else
            mWebService.redeCredenciadaPostFavorito("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,usuario,prestador,"",cb);
    }

    public void favoritos(int tabPos, String hashLogin,String usuario, Callback<GuiaConsultaEntity> cb){
        // For tabPos 0, usuario is not sent and the token alone identifies the user. Any other tab
        // sends usuario to favoritosRedecredenciada.
        if(tabPos == 0)
            mWebService.favoritosGuiaMedico("Bearer "+hashLogin, Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cb);
        else
            mWebService.favoritosRedecredenciada("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,usuario,cb);
    }

    public void atualizacaoCadastral(String hash, Callback<FormularioDinamicoEntity> cb){
        // The token is sent both as bearer and as a plain value. The response describes a form,
        // whose filled-in result returns through postAtualizacaoCadastral.
        mWebService.atualizacaoCadastral("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,cb);
    }

    public void postAtualizacaoCadastral(AtualizacaoCadastralResponseEntity cfg, Callback<PostOkEntity> cb){
        // Takes the bearer from cfg.hashLogin, so a null cfg throws NullPointerException before
        // any request is made. The whole cfg object, hashLogin included, is forwarded as the
        // payload.
        mWebService.postAtualizacaoCadastral("Bearer "+cfg.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cfg,cb);
    }

    public void urgencia(String hashLogin,String lat,String lng,String page,String limit , Callback<UrgenciaEntity> cb){
        // Latitude, longitude, page and limit pass through as strings with no parsing or range
        // check here, so formatting them is the caller's job.
        mWebService.urgencia("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,lat,lng,page,limit,cb);
    }

    public void notificacao(String hashLogin, Callback<NotificacoesEntity> cb){
        mWebService.notificacoes("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cb);
    }

    public void postNotificacaoLida(NotificacaoResponseEntity cfg, Callback<PostOkEntity> cb){
        // Read and unread use the same payload type and differ only in the ServiceInterface method
        // called. As with the other cfg-based calls, the token comes from the payload.
        mWebService.postNotificacaoLida("Bearer "+cfg.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cfg,cb);
    }

    public void postNotificacaoNaoLida(NotificacaoResponseEntity cfg, Callback<PostOkEntity> cb){
        mWebService.postNotificacaoNaoLida("Bearer "+cfg.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cfg,cb);
    }

    public void titulos(String hashLogin, Callback<TituloEntity> cb){
        mWebService.titulos("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cb);
    }

    public void tituloDetalhes(String hashLogin,String id, String valor, Callback<TituloDetalhesEntity> cb){
        // hashLogin only builds the bearer and is not sent as a separate value, unlike titulos. id
        // and valor follow directly after the cooperative id.
        mWebService.tituloDetalhes("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),id,valor,cb);
    }

    public void titulosLiquidados(String hashLogin, Callback<TituloEntity> cb){
        mWebService.titulosLiquidados("Bearer "+hashLogin, Globals.APP_ID,Globals.getCooperativaID(),hashLogin,cb);
    }

    public void exames(String hashLogin, String dependenteId, String limit, String start, Callback<ExamesEntity> cb){
        // limit and start are sent in that order after dependenteId. Nothing here tracks the
        // current page, so a caller paging through results advances start itself.
        mWebService.exames("Bearer "+hashLogin, Globals.APP_ID,Globals.getCooperativaID(),hashLogin,dependenteId,limit, start, cb);
    }

    public void examesGuia(String hashLogin, String dependenteId, String guiaId, Callback<ExamesGuiaEntity> cb){
        // dependenteId comes before guiaId, and both are strings, so the compiler would not catch
        // swapped arguments.
        mWebService.examesGuia("Bearer "+hashLogin, Globals.APP_ID,Globals.getCooperativaID(),hashLogin,dependenteId,guiaId, cb);
    }

    public void exameHistorico(String hashLogin, String procedimentoId, String dependenteId, Callback<ExameHistoricoEntity> cb){
        // procedimentoId comes before dependenteId here, the reverse of examesGuia's order. Both
        // are strings, so a swap compiles silently.
        mWebService.exameHistorico("Bearer "+hashLogin, Globals.APP_ID,Globals.getCooperativaID(),hashLogin,procedimentoId,dependenteId, cb);
    }

    public void plano(String hashLogin, Callback<PlanoEntity> cb){
        mWebService.plano("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin, cb);
    }

    public void autorizacoes(String hashLogin,Callback<AutorizacaoEntity> cb){
        mWebService.autorizacoes("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin, cb);
    }

    public void extrato(String hashLogin, String mes, String ano, Callback<ExtratoEntity> cb){
        // mes and ano are strings forwarded right after the cooperative id. The token appears only
        // in the bearer and not as a plain value.
        mWebService.extrato("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(), mes, ano, cb);
    }

    public void canaisAtendimento(String hashLogin,Callback<CanaisAtendimentoEntity> cb){
        mWebService.canaisAtendimento("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin, cb);
    }

    public void iniciarChat(String hashLogin,long grupoId, Callback<IniciarChatEntity> cb){
        // grupoId is sent as a long after the plain token. Each call makes a single request with
        // no retry.
        mWebService.iniciarChat("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin, grupoId, cb);
    }

    public void chat(String hashLogin, long atendimentoId, long cod, Callback<ChatEntity> cb){
        // atendimentoId and cod travel as longs. Each call makes one request, so repeated fetching
        // is driven by the caller.
        mWebService.chat("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin, atendimentoId, cod, cb);
    }

    public void postMessageChat(PostChatEntity pcs, Callback<ChatEntity> cb){
        // The bearer comes from pcs.hashLogin, so pcs must be non-null. The same object is also
        // sent whole as the message payload.
        mWebService.postMessageChat("Bearer "+pcs.hashLogin, Globals.APP_ID, Globals.getCooperativaID(),pcs, cb);
    }

    public void encerrarChat(PostEncerrarChatEntity map, Callback<PostOkEntity> cb){
        // Like the other payload-based calls, the token is read from map.hashLogin rather than
        // passed separately.
        mWebService.encerrarChat("Bearer "+map.hashLogin, Globals.APP_ID, Globals.getCooperativaID(),map, cb);
    }

    public void chatOffline(PostChatOfflineEntity map, Callback<PostChatOfflineRespEntity> cb){
        mWebService.chatOffline("Bearer "+map.hashLogin, Globals.APP_ID, Globals.getCooperativaID(),map, cb);
    }

    public void aceite(String hashLogin, Callback<AceiteEntity> cb){
        // A constant empty string is always sent after hashLogin, and callers cannot set that
        // value through this method.
        mWebService.aceite("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin,"", cb);
    }

    public void segundaViaMotivos(String hashLogin, Callback<SegundaViaMotivoEntity> cb){
        mWebService.segundaViaMotivos("Bearer "+hashLogin, Globals.APP_ID, Globals.getCooperativaID(),hashLogin,cb);
    }

    public void segundaViaCartao(String hashLogin, String motivoId, String dependenteId, Callback<PostOkEntity> cb){
        // motivoId and dependenteId are forwarded as strings in that order. The motivos list from
        // segundaViaMotivos has the same response shape family but is not consulted here.
        mWebService.segundaViaCartao("Bearer "+hashLogin,Globals.APP_ID, Globals.getCooperativaID(),hashLogin,motivoId,dependenteId,cb);
    }

    public void reembolso(String hashLogin, String autorizacao, Callback<ReembolsoEntity> cb){
        mWebService.reembolso("Bearer "+hashLogin,Globals.APP_ID,Globals.getCooperativaID(),hashLogin,autorizacao,cb);
    }

    public void bancos(Callback<BancoEntity> cb){
        // The only token source is the static Globals.hashLogin, read at call time, so this must
        // run after that field is set. If it is null, the bearer becomes "Bearer null".
        mWebService.bancos("Bearer "+Globals.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void recuperarSenha(String cpf, Callback<PostResponseStringEntity> cb){
        // Sends an empty string in the bearer slot. The cooperative id goes both as the usual
        // number and as its decimal string, so id 12 is also sent as "12".
        mWebService.recuperarSenha("",Globals.APP_ID,Globals.getCooperativaID(),String.valueOf(Globals.getCooperativaID()),cpf, cb);
    }
    public void postRecuperarSenha(PostRecuperarSenhaEntity.Request map, Callback<PostRecuperarSenhaEntity.Response> cb){
        // Uses the same empty bearer and duplicated cooperative id as recuperarSenha. The request
        // object carries the remaining fields.
        mWebService.postRecuperarSenha("",Globals.APP_ID,Globals.getCooperativaID(),String.valueOf(Globals.getCooperativaID()),map, cb);
    }

    public void updateLogin(String hash, String acesso, Callback<LoginEntity> cb){
        // acesso is forwarded after the plain token. The response reuses LoginEntity, the same
        // type login returns.
        mWebService.updateLogin("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), hash, acesso, cb);
    }

    public void IRPF(String hash, int anoBase, Callback<PostOkEntity> cb){
        // Takes anoBase as an int and returns PostOkEntity. irpf instead takes the year as a
        // string, returns IRPFEntity and calls a different ServiceInterface method.
        mWebService.IRPF("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), hash, anoBase, cb);
    }

    public void noticias(String hash, String id, Callback<NoticiaEntity.ListNoticias> cb){
        // Fetches a list keyed by id, while getNoticia below returns a single
        // NoticiaEntity.Noticia for an id. Both send the token twice.
        mWebService.noticias("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,id, cb);
    }

    public void getNoticia(String hash, String id, Callback<NoticiaEntity.Noticia> cb){
        mWebService.noticia("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,id, cb);
    }

    public void curtir(String hash, long id, Callback<PostOkEntity> cb){
        // curtir and descurtir take a long id and both return PostOkEntity. Neither tracks the
        // current like state, so calling the wrong one is not prevented here.
        mWebService.curtir("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, id, cb);
    }

    public void descurtir(String hash, long id, Callback<PostOkEntity> cb){
        mWebService.descurtir("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, id, cb);
    }

    public void comentar(String hash, long id, String texto, Callback<PostOkEntity> cb){
        // The comment text is forwarded after the long id as given. Length or emptiness is not
        // checked here.
        mWebService.comentar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, id, texto, cb);
    }

    public void deleteComentario(String hash, long id, Callback<PostOkEntity> cb){
        mWebService.deleteComentario("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, id, cb);
    }

    public void debitoConta(String hash, Callback<FormularioDinamicoEntity> cb){
        mWebService.debitoConta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,cb);
    }

    public void postDebitoConta(AtualizacaoCadastralResponseEntity cfg, Callback<PostOkEntity> cb){
        // Reuses AtualizacaoCadastralResponseEntity as payload, with the bearer from cfg.hashLogin
        // just like postAtualizacaoCadastral.
        mWebService.postDebitoConta("Bearer "+cfg.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cfg,cb);
    }

    public void carteira(String hash, String dependenteId, Callback<CarteiraEntity> cb){
        mWebService.carteira("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), hash, dependenteId, cb);
    }

    public void carteiraToken(String hash,String dependenteId, Callback<CarteiraTokenEntity> cb){
        // dependenteId is a String here, while perfilSaude takes it as a long.
        mWebService.carteiraToken("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), hash, dependenteId, cb);
    }

    public void perfilSaude(String hash, long dependenteId, Callback<PerfilSaudeEntity> cb){
        mWebService.perfilSaude("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), hash, dependenteId, cb);
    }

    public void postPerfilSaude(AtualizacaoCadastralResponseEntity cfg, Callback<PerfilSaudeEntity> cb){
        // Responds with PerfilSaudeEntity rather than PostOkEntity, so the Callback receives the
        // updated profile type.
        mWebService.postPerfilSaude("Bearer "+cfg.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cfg,cb);
    }

    public void areaCobertura(String hash, String pacoteId,String cidadeId,String planoId, Callback<AreaCoberturaEntity> cb){
        // pacoteId, cidadeId and planoId are all strings sent in that order, so the compiler does
        // not catch swaps.
        mWebService.areaCobertura("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,pacoteId,cidadeId, planoId, cb);
    }

    public void getHistoricoAgendamentos(String hash, String ddn,Callback<HistoricoAgendamentoEntity> cb){
        // hash is used only for the bearer, and ddn is the single filter sent.
        mWebService.getHistoricoAgendamentos("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),ddn, cb);
    }

    public void getCheckinAgendamento(String hash, String idAgendamento, Callback<HistoricoAgendamentoEntity> cb){
        mWebService.getCheckinAgendamento("Bearer " + hash, Globals.APP_ID,Globals.getCooperativaID(), idAgendamento, cb);
    }

    public void getAgendamentoCarteiras(String hash,Callback<AgendamentoCarteiraEntity> cb){
        // Beyond the fixed values, only the bearer is sent; the carteiras returned feed the
        // carteira argument of the agendamento calls below.
        mWebService.agendamentoCarteiras("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void getAgendamentoEspecialidades(String hash, boolean telemedicina, String ddn, String carteira, Callback<AgendamentoEspecialidadeEntity> cb){
        // telemedicina true routes to agendamentoTelemedicinaEspecialidades and false to
        // agendamentoEspecialidades. Both receive ddn and carteira in the same order, so only the
        // endpoint changes.
        if(telemedicina)
            mWebService.agendamentoTelemedicinaEspecialidades("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),ddn,carteira,cb);
        else
            mWebService.agendamentoEspecialidades("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),ddn,carteira, cb);
    }

    public void getAgendamentoServico(String hash,String carteira,String idPlano,Callback<AgendamentoServicoEntity> cb){
        // carteira and idPlano are sent in that order and hash appears only in the bearer.
        mWebService.agendamentoServico("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),carteira,idPlano,cb);
    }

    public void getAgendamentoPrestadores(String hash,boolean telemedicina,String carteira,String idPlano,String latitude,String longitude,String idEspecialidade, String pagina, Callback<AgendamentoPrestador> cb){
        // The telemedicina branch omits idEspecialidade, while the in-person branch sends it just
        // before pagina. Example: telemedicina true, idEspecialidade "8" sends carteira, idPlano,
        // coordinates and pagina only.
        if(telemedicina)
            mWebService.agendamentoTelemedicinaPrestadores("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),carteira,idPlano,latitude,longitude,pagina,cb);
        else
            mWebService.agendamentoPrestadores("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),carteira,idPlano,latitude,longitude,idEspecialidade,pagina,cb);
    }

    public void getLocaisAtendimento(String hash,String ddn,String id,String latitude,String longitude,String modalidade, Callback<LocaisAtendimentoEntity> cb){
        // modalidade is the last filter, sent after the coordinates. hash does not appear as a
        // plain value.
        mWebService.locaisAtendimento("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),ddn,id,latitude,longitude,modalidade,cb);
    }

    public void consultarHorarios(String hash, boolean telemedicina, String carteira,String idPlano,String idServico,String idPrestador,String data, Callback<HorariosConsultaEntity> cb){
        // With telemedicina true, idServico is left out and idPrestador follows idPlano directly.
        // Example: idServico "7", idPrestador "9" sends only "9" to consultarHorariosTelemedicina.
        if(telemedicina)
            mWebService.consultarHorariosTelemedicina("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),carteira,idPlano,idPrestador,data, cb);
        else
            mWebService.consultarHorarios("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),carteira,idPlano,idServico,idPrestador,data, cb);
    }

    public void postReservarConsulta(String hash, boolean telemedicina, ReservarConsultaEntity.Request map, Callback<ReservarConsultaEntity.Response> cb){
        // The same ReservarConsultaEntity.Request goes to either endpoint, so one request object
        // serves both modes.
        if(telemedicina)
            mWebService.postTelemedicinaReservarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
        else
            mWebService.postReservarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
    }

    public void postAgendarConsulta(String hash, boolean telemedicina, PostAgendarConsultaEntity.Request map, Callback<PostAgendarConsultaEntity.Response> cb){
        // Same flag rule as postReservarConsulta, here choosing between
        // postTelemedicinaAgendarConsulta and postAgendarConsulta.
        if(telemedicina)
            mWebService.postTelemedicinaAgendarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
        else
            mWebService.postAgendarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
    }

    public void postConfirmarConsulta(String hash, PostConfirmarConsultaEntity map, Callback<PostOkEntity> cb){
        mWebService.postConfirmarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
    }

    public void postCancelarConsulta(String hash, PostCancelarConsultaEntity.Request map, Callback<PostCancelarConsultaEntity.Response> cb){
        // Only the payload identifies what is cancelled, and the token is not sent as a plain
        // value.
        mWebService.postCancelarConsulta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
    }

    public void perfilSaudeDashboard(String hash, Callback<PerfilSaudeDashboardEntity> cb){
        mWebService.perfilSaudeDashboard("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, cb);
    }

    public void coparticipacao(String hash, String ddn,String carteira,String limit, Callback<ProcedimentoEntity> cb){
        // ddn, carteira and limit are strings forwarded after the plain token. The response type
        // is ProcedimentoEntity.
        mWebService.coparticipacao("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,ddn,carteira,limit, cb);
    }

    public void postHistorico(PostHistoricoBiometricoEntity map, Callback<PostOkEntity> cb){
        // The bearer is read from map.hashLogin, so the payload must be built with the token
        // already set.
        mWebService.postHistorico("Bearer "+map.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),map, cb);
    }

    public void segundaViaBoleto(String hash, String tituloId, Callback<BoletoEntity> cb){
        mWebService.segundaViaBoleto("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash, tituloId, cb);
    }

    public void IRPFAnoBase(String hash, Callback<IRPFAnoBaseEntity> cb){
        // The token appears only in the bearer, and no year is sent, in contrast to irpf below.
        mWebService.irpfAnoBase("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void irpf(String hash, String ano, Callback<IRPFEntity> cb){
        mWebService.irpf("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),hash,ano, cb);
    }

    public void postAlterarSenha(String hash, ResetarSenhaEntity.Request map, Callback<ResetarSenhaEntity.Response> cb){
        // alterarSenha and resetarSenha take the same ResetarSenhaEntity request and response
        // types, and only the ServiceInterface method differs.
        mWebService.alterarSenha("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), map,cb);
    }

    public void postResetarSenha(String hash, ResetarSenhaEntity.Request map, Callback<ResetarSenhaEntity.Response> cb){
        mWebService.resetarSenha("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), map, cb);
    }

    public void carteiraVerso(String hash,String planoId, Callback<CarteiraVersoEntity> cb){
        // planoId goes after the plain token, so the card back is fetched per plan.
        mWebService.carteiraVerso("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(), hash, planoId, cb);
    }

    public void getGuiaMedicoNacionalCidades(String hash,String estadoId, Callback<GuiaMedicoEntity> cb){
        // Calls the four-argument overload of guiaMedicoCidades with only estadoId as filter,
        // which is the same call getGuiaMedico makes for case 2.
        mWebService.guiaMedicoCidades("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(), estadoId, cb);
    }

    public void getGuiaMedico(String hash, int id, String cod, Callback<GuiaMedicoEntity> cb){
        // id selects one of seven lookups. cod is forwarded for cases 1, 2, 3, 5 and 6 and ignored
        // for 4 and 7, which take no filter. Any id outside 1 to 7 matches no case, so no request
        // is made and cb is never called. Example: id 3, cod "55" calls guiaMedicoBairro with
        // "55".
        switch (id) {
            case 1:
                mWebService.guiaMedicoEstados("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cod, cb);
                break;
            case 2:
                mWebService.guiaMedicoCidades("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cod, cb);
                break;
            case 3:
                mWebService.guiaMedicoBairro("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cod, cb);
                break;
            case 4:
                // This lookup takes no filter, so the same list comes back whatever cod holds.
                mWebService.guiaMedicoPlanos("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cb);
                break;
            case 5:
                mWebService.guiaMedicoRedes("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cod, cb);
                break;
            case 6:
                // Four-argument overload keyed by cod, distinct from the seven-argument one used
                // by guiaMedicoEspecialidade.
                mWebService.guiaMedicoEspecialidades("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cod, cb);
                break;
            case 7:
                mWebService.guiaMedicoRecursos("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(), cb);
                break;
        }
    }

    public void getGuiaMedicoNacionalRedesReferenciadas(String hash,String planoBeneficiarioId,String redeId, Callback<GuiaMedicoEntity> cb){
        // Uses the same guiaMedicoRedes overload as getGuiaMedico case 5, keyed by redeId.
        mWebService.guiaMedicoRedes("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),redeId, cb);
    }

    public void getGuiaMedicoNacionalPlanosBeneficiario(String hash,String cpf, Callback<PlanoBeneficiarioEntity> cb){
        // Looks up plans by cpf alone, with the token only in the bearer.
        mWebService.guiaMedicoNacionalPlanosBeneficiario("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cpf, cb);
    }

    public void getGuiaMedicoNacionalUnimeds(String hash,String planoId,String estadoId,String cidadeId,Callback<UnimedEntity> cb) {
        // planoId, estadoId and cidadeId are strings sent in that order.
        mWebService.guiaMedicoNacionalUnimeds("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),planoId,estadoId,cidadeId,cb);
    }

    public void getGuiaMedicoNacionalPrestadores(String hash, GuiaConsultaRequestEntity map, Callback<GuiaConsultaResponseEntity> cb){
        // All search filters live in the GuiaConsultaRequestEntity sent as one payload, so callers
        // set them on that object rather than as arguments.
        mWebService.guiaMedicoNacionalPrestadores("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),map,cb);
    }

    public void getGuiaMedicoNacionalPlanosPrestador(String hash,String prestadorId,String planoId, int limit, Callback<GuiaPlanosAtendidosEntity> cb){
        // limit is an int, unlike the string limits elsewhere in this class.
        mWebService.guiaMedicoNacionalPlanosPrestador("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),prestadorId,planoId,limit,cb);
    }

    public void postGuiaMedicoNacionalReportarErroPrestador(String hash,GuiaReportarErroEntity map, Callback<PostOkEntity> cb) {
        mWebService.guiaMedicoNacionalReportarErroPrestador("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void getPeriodoExtrato(String hash,String limit, Callback<PeriodoEntity> cb){
        // Sends only the fixed values and the bearer. The response type PeriodoEntity is shared
        // with getPeriodosDemonstrativoCoparticipacao.
        mWebService.periodosExtrato("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void getPeriodosDemonstrativoCoparticipacao(String hash,Callback<PeriodoEntity> cb) {
        mWebService.periodosDemonstrativoCoparticipacao("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void getAutorizacoesPeriodo(String hash, String periodoInicioDeFormato, String periodoFimFormato, String status,Callback<AutorizacaoEntity> cb){
        // Start, end and status are strings passed in that order. Date formatting is left to the
        // caller.
        mWebService.autorizacoesPeriodo("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),periodoInicioDeFormato,periodoFimFormato,status,cb);
    }

    public void getDemonstrativoCoparticipacao(String hash, String periodoDataDe, String periodoDataAte, Callback<CoparticipacaoEntity> cb){
        // The date range bounds are strings forwarded unchanged, in start-then-end order.
        mWebService.demonstrativoCoparticipacao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),periodoDataDe,periodoDataAte, cb);
    }

    public void getCidadesIBGE(String hash,String ufId,String cidadeId,String busca , Callback<CidadeIBGEEntity> cb){
        // ufId, cidadeId and busca are forwarded in that order, and any of them may be empty
        // strings as far as this method is concerned.
        mWebService.cidadesIBGE("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),ufId,cidadeId,busca,cb);
    }

    public void postFormularioSemIntegracao(String hash,PostFormSemIntegracaoEntity map, Callback<PostResponseStringEntity> cb) {
        mWebService.postFormularioSemIntegracao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),map,cb);
    }

    public void getViverBem(String hash,int page,Callback<ViverBemEntity> cb) {
        // page is an int, so callers request one page per call and keep the page counter
        // themselves.
        mWebService.getViverBem("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),page,cb);
    }

    public void getViverBemDetalhe(String hash,String id,Callback<ViverBemDetalheEntity> cb) {
        mWebService.getViverBemDetalhe("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,cb);
    }

    public void getDashboard(String hash,Callback<DashboardEntity> cb) {
        mWebService.getDashboard("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), cb);
    }

    public void getUnimeds(String hash, int id, String q, Callback<UnimedMaisProximaEntity> cb){
        // id 0 calls maisProximaUnimeds, and any other value calls faleComUnimedUnimeds. Both
        // forward the search text q unchanged.
        if(id == 0)
            mWebService.maisProximaUnimeds("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),q,cb);
        else
            mWebService.faleComUnimedUnimeds("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),q,cb);
    }

    public void getFaleConoscoTipo(String hash,Callback<FaleConoscoTipoEntity> cb) {
        mWebService.faleComTipos("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void postFaleComUnimed(String hash,PostFaleConoscoUnimedEntity map, Callback<PostResponseStringEntity> cb){
        // The payload carries the message fields, and the response reuses PostResponseStringEntity
        // like postFormularioSemIntegracao.
        mWebService.postFaleComUnimed("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),map,cb);
    }

    public void RESPostValidar(String hash, RESValidarEntity.Request map, Callback<RESValidarEntity.Response> cb) {
        // Besides the payload, this sends cpf, carteira and pessoaId from
        // Globals.mLogin.Data.get(0). A null mLogin throws NullPointerException before any
        // request, and Data must hold an entry at index 0, so this runs only after login data is
        // loaded.
        mWebService.RESPostValidar("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).pessoaId,map, cb);
    }

    public void RESItens(String hash, Callback<RESDetalheItensEntity> cb) {
        mWebService.RESItens("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),cb);
    }

    public void RESDetalheItens(String hash, String itemId, Callback<RESDetalheItensEntity> cb) {
        // itemId is the single filter, and the response type matches RESItens and RESOpcoes.
        mWebService.RESDetalheItens("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),itemId,cb);
    }

    public void RESPostAceitarTermo(String hash, RESTermoAceiteEntity.Request map, Callback<RESTermoAceiteEntity.Response> cb) {
        mWebService.RESPostAceitarTermo("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),map, cb);
    }

    public void RESOpcoes(String hash, Callback<RESDetalheItensEntity> cb) {
        mWebService.RESOpcoes("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(), cb);
    }

    public void tutorial(String hash, Callback<TutorialEntity> cb) {
        // Sends the literal 1 where other methods send Globals.getCooperativaID(), plus
        // Globals.DEVICE_TYPE. The result therefore does not depend on the stored cooperative.
        mWebService.tutorial("Bearer "+hash,Globals.APP_ID, 1,Globals.DEVICE_TYPE,cb);
    }

    public void logout(String hash,String cUserLoginFilialCodigo, Callback<LogoutEntity> cb){
        // cUserLoginFilialCodigo is forwarded as given. The token is not sent as a plain value.
        mWebService.logout("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),cUserLoginFilialCodigo,cb);
    }

    public void postRegistrarDevice(String hash, PostRegistrarDeviceEntity.Resquest map, Callback<PostRegistrarDeviceEntity.Response> cb){
        // TextUtils.isEmpty treats null and "" alike, so a missing token sends "" instead of
        // "Bearer null". Example: hash null gives "", and hash "abc" gives "Bearer abc". The
        // second argument is the literal 2 instead of Globals.APP_ID.
        mWebService.postRegistrarDevice(TextUtils.isEmpty(hash)?"":"Bearer "+hash,2, Globals.getCooperativaID(),map,cb);
    }

    public void autorizacaoProrrogarSenha(String hash,String cAutorizacoesCodigo, Callback<AutorizacaoEntity.ResponseProrrogaSenha> cb){
        // Applies the emptiness check twice, to the bearer and to the plain token value, so a null
        // hash is sent as "" in both places.
        mWebService.autorizacaoProrrogarSenha(TextUtils.isEmpty(hash)?"":"Bearer "+hash,2, Globals.getCooperativaID(),TextUtils.isEmpty(hash)?"":hash,cAutorizacoesCodigo,cb);
    }

    public void postSimuladorPlano(String hash, SimuladorPlanoEntity.Request data, Callback<SimuladorPlanoEntity.Response> cb) {
        // Same empty-token handling and literal 2 as postRegistrarDevice, so the simulator works
        // with or without a login.
        mWebService.postSimuladorPlano(TextUtils.isEmpty(hash)?"":"Bearer "+hash,2, Globals.getCooperativaID(),data,cb);
    }

    public void postSimuladorValor(String hash, SimuladorValorEntity.Request data, Callback<SimuladorValorEntity.Response> cb) {
        mWebService.postSimuladorValor(TextUtils.isEmpty(hash)?"":"Bearer "+hash,2, Globals.getCooperativaID(),data,cb);
    }

    public void getRemocaoAtendimento(String hash, String id, String tipo, Callback<RemocaoEntity.Atendimento> cb) {
        mWebService.getRemocaoAtendimento("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),id,tipo,cb);
    }

    public void getRemocao(String hash, Callback<RemocaoEntity.Cadastro> cb) {
        // Sends no filter beyond the fixed values. getRemocaoAtendimento fetches a single entry by
        // id and tipo.
        mWebService.getRemocao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),cb);
    }

    public void getProtocoloStatus(String hash, Callback<GuiaMedicoEntity> cb){
        // The response is parsed into GuiaMedicoEntity, the same type the guide lookups use, so
        // the Callback must match that type.
        mWebService.getProtocoloStatus("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),cb);
    }

    public void getProtocoloConsulta(String hash, String valor, String status, Callback<ProtocoloEntity> cb){
        // valor and status are strings forwarded in that order.
        mWebService.getProtocoloConsulta("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),valor, status, cb);
    }

    public void getProtocoloDetalhes(String hash, String id, Callback<ProtocoloEntity> cb){
        mWebService.getProtocoloDetalhes("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),id, cb);
    }

    public void getURLExterna(String hash,String slug, Callback<URLExternaEntity> cb){
        // slug is the only lookup key, and the result arrives as URLExternaEntity.
        mWebService.getURLExterna("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),slug, cb);
    }

    public void getCadastroValidarCartaoOuCPF(String hash,String cartao, Callback<GetValidaCpfCarteiraEntity> cb){
        // This and the two registration calls below send the literal 1 instead of
        // Globals.getCooperativaID().
        mWebService.getCadastroValidarCartaoOuCPF("Bearer "+hash,Globals.APP_ID, 1,cartao, cb);
    }

    public void postCadastroValidarEmail(String hash,PostValidaEmailEntity.Request map, Callback<PostValidaEmailEntity.Response> cb){
        mWebService.postCadastroValidarEmail("Bearer "+hash,Globals.APP_ID, 1,map, cb);
    }

    public void postCadastroCadastrar(String hash,PostCadastrarEntity.Request map, Callback<PostCadastrarEntity.Response> cb){
        // Uses the same literal 1 as the validation calls above, so registration always targets
        // that value whatever Globals holds.
        mWebService.postCadastroCadastrar("Bearer "+hash,Globals.APP_ID, 1,map, cb);
    }

    public void IRPFPDF(String hash, String ano, Callback<PDFEntity> cb){
        // ano is a string here, and the response is PDFEntity rather than IRPFEntity.
        mWebService.IRPFPDF("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), ano, cb);
    }

    public void getGuiaDental(String hash,String id, String id2, int tab, Callback<GuiaMedicoEntity> cb){
        // tab selects one of four lookups. id is sent for cases 2 and 3, id2 only for case 3, and
        // cases 1 and 4 send neither. Any other tab makes no request and cb is never called.
        switch (tab){
            case 1:
                mWebService.guiaDentalEstados("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(),cb);
                break;
            case 2:
                mWebService.guiaDentalCidades("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(),id,cb);
                break;
            case 3:
                mWebService.guiaDentalBairros("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(),id,id2,cb);
                break;
            case 4:
                mWebService.guiaDentalEspecialidades("Bearer "+hash, Globals.APP_ID, Globals.getCooperativaID(),cb);
                break;
        }
    }

    public void getDentalPrestadores(String hash, GuiaConsultaRequestEntity data, Callback<GuiaConsultaResponseEntity> cb) {
        // As with the national guide, all filters travel inside the GuiaConsultaRequestEntity
        // payload.
        mWebService.guiaDentalPrestadores("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), data, cb);
    }

    public void carteiraOdonto(String hash,String dependenteId, Callback<CarteiraOdontoEntity> cb){
        // dependenteId is the only value after the fixed ones, and the token is not repeated as a
        // plain value.
        mWebService.carteiraOdonto("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),dependenteId,cb);
    }

    public void historicoOuvidoria(String hash,Callback<OuvidoriaEntity.Lista> cb){
        mWebService.historicoOuvidoria("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void tipoSolicitacaoOuvidoria(String hash,Callback<OuvidoriaEntity.TipoSolicitacao> cb){
        mWebService.tiposSolicitacaOuvidoria("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void solicitacaoOuvidoria(String hash,OuvidoriaEntity.Solicitacao data,Callback<OuvidoriaEntity.SolicitacaoResponse> cb){
        mWebService.solicitacaoOuvidoria("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,cb);
    }

    public void protocoloOuvidoria(String hash,String protocoloId,Callback<OuvidoriaEntity.SolicitacaoDetalhe> cb){
        // Calls protocploOuvidoria with protocoloId, and the response is a single
        // SolicitacaoDetalhe.
        mWebService.protocploOuvidoria("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),protocoloId,cb);
    }

    public void downloadOuvidoria(String hash, String protocoloId,Callback<OuvidoriaEntity.ArquivoResponse> cb){
        // Uses the same protocoloId key as protocoloOuvidoria, but the response is an
        // ArquivoResponse.
        mWebService.downloadOuvidoria("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),protocoloId,cb);
    }

    public void postReembolso(ReembolsoEntity.Request cuidadoGetReembolso, Callback<ReembolsoEntity.Response> cb){
        // The bearer is taken from cuidadoGetReembolso.hashLogin, so a null request throws before
        // any network call.
        mWebService.postReembolso("Bearer "+cuidadoGetReembolso.hashLogin,Globals.APP_ID,Globals.getCooperativaID(),cuidadoGetReembolso,cb);
    }

    public void postDentalAdicionarFavorito(String hash, GuiaConsultaResponseEntity.FavoritoRequest data, Callback<PostOkEntity> cb){
        mWebService.postDentalAdicionarFavorito("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,cb);
    }

    public void postDentalRemoverFavorito(String hash, GuiaConsultaResponseEntity.FavoritoRequest data, Callback<PostOkEntity> cb){
        // Add and remove send the same FavoritoRequest type and differ only in the endpoint.
        mWebService.postDentalRemoverFavorito("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,cb);
    }

    public void getDentalFavoritos(String hash, Callback<GuiaConsultaResponseEntity> cb){
        mWebService.guiaDentalFavoritos("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void postAceiteTermo(String hash,AceiteEntity.AceiteRequest data,Callback<AceiteEntity> cb){
        // Sends carteira twice, placed around cpf, then pessoaId, all from
        // Globals.mLogin.Data.get(0). The same four-value prefix is used by the autocuidado
        // methods below, so all of them need the login data loaded.
        mWebService.postAceiteTermo("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), Globals.mLogin.Data.get(0).carteira, Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).pessoaId,data,cb);
    }

    public void getAutocuidadoQuestionario(String hash,int questionarioId,int questionarioVersao,Callback<PerfilSaudeEntity> cb) {
        // questionarioId and questionarioVersao are ints sent after the user values, so both
        // identify which questionnaire version is returned.
        mWebService.getAutocuidadoQuestionario("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.mLogin.Data.get(0).carteira ,Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).pessoaId,questionarioId, questionarioVersao,cb);
    }

    public void postAutocuidadoQuestionario(String hash,PostQuestionarioBiometricoEntity obj,Callback<PerfilSaudeEntity> cb){
        mWebService.postAutocuidadoQuestionario("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).pessoaId,obj,cb);
    }

    public void getAutocuidadoBiometricos(String hash,Callback<AutocuidadoBiometricosEntity> cb){
        // Sends only the fixed values and the four user values from Globals.mLogin.
        mWebService.getAutocuidadoBiometricos("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).pessoaId,cb);
    }

    public void getAutocuidadoHistoricoBiometricos(String hash,long biometricoId,String periodoDe,String periodoAte,Callback<HistoricoBiometriaPeriodoEntity> cb){
        // biometricoId is a long, followed by the period bounds as strings after the user values.
        mWebService.getAutocuidadoHistoricoBiometricos("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(), Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).cpf,Globals.mLogin.Data.get(0).carteira,Globals.mLogin.Data.get(0).pessoaId,biometricoId,periodoDe,periodoAte,cb);
    }

    public void getPesquisaSatisfacao(String hash,Callback<PesquisaSatisfacaoEntity.Get> cb){
        mWebService.getPesquisaSatisfacao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),cb);
    }
    public void postPesquisaSatisfacao(String hash,PesquisaSatisfacaoEntity.Post data,Callback<PesquisaSatisfacaoEntity> cb){
        // The response type is PesquisaSatisfacaoEntity itself, not the nested Get type used by
        // getPesquisaSatisfacao.
        mWebService.postPesquisaSatisfacao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),data,cb);
    }

    public void getExtratoFaturaTituloPDF(String hash, String id, String tipo, Callback<PDFEntity> cb){
        mWebService.getExtratoFaturaTituloPDF("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,tipo,cb);
    }

    public void getSegundaViaBoletoPDF(String hash, String id, String tipo, Callback<PDFEntity> cb){
        // Same id-then-tipo order as getExtratoFaturaTituloPDF, so both return PDFEntity through
        // one Callback type.
        mWebService.getSegundaViaBoletoPDF("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,tipo,cb);
    }

    public void getTelemedicinaSintomas(String hash, Callback<TelemedicinaSintomaEntity> cb){
        // getTelemedicinaClinicaID is called with 1 here and with 2 in several methods below. The
        // value each argument yields is decided inside Globals.
        mWebService.getTelemedicinaSintomas("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.getTelemedicinaClinicaID(1),cb);
    }

    public void getTelemedicinaEspecialidades(String hash, Callback<TelemedicinaEspecialidadeEntity> cb){
        mWebService.getTelemedicinaEspecialidades("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.getTelemedicinaClinicaID(2),cb);
    }

    public void getTelemedicinaProfissionaisSaude(String hash, Callback<TelemedicinaProfissionaisEntity> cb){
        // Uses argument 2 for the clinic id, like getTelemedicinaEspecialidades.
        mWebService.getTelemedicinaProfissionaisSaude("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.getTelemedicinaClinicaID(2),cb);
    }

    public void getTelemedicinaPrestador(String hash, String id, String sintomas, String especialidade, int informadoOutro, Callback<TelemedicinaPrestadorEntity> cb){
        // A non-empty especialidade takes priority over id. If sintomas is also present, it
        // searches by especialidade and sintomas; otherwise by especialidade and informadoOutro.
        // Example: especialidade "4", sintomas "" calls getTelemedicinaPrestadorTipoProfissional
        // with "4".
        if(!TextUtils.isEmpty(especialidade)) {
            if(!TextUtils.isEmpty(sintomas))
                mWebService.getTelemedicinaPrestadorTipoProfissionalNome("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), Globals.getTelemedicinaClinicaID(2),especialidade, sintomas, cb);
            else
                mWebService.getTelemedicinaPrestadorTipoProfissional("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), Globals.getTelemedicinaClinicaID(2), especialidade,informadoOutro, cb);
        }else {
            // With no especialidade, a non-empty id is checked next and the literal 1 is sent
            // after it. id is ignored whenever especialidade is set.
            if (!TextUtils.isEmpty(id))
                mWebService.getTelemedicinaPrestador("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, 1, Globals.getTelemedicinaClinicaID(2), cb);
            else if(!TextUtils.isEmpty(sintomas)) {
                // Non-empty sintomas, with especialidade and id empty, search with the literals 1
                // and "NAME" placed before the clinic id.
                mWebService.getTelemedicinaPrestadorNome("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), sintomas, 1, "NAME", Globals.getTelemedicinaClinicaID(2), cb);
            }
            else {
                // Reached only when especialidade, id and sintomas are all null or empty. It calls
                // the same endpoint as the especialidade-only branch.
                mWebService.getTelemedicinaPrestadorTipoProfissional("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), Globals.getTelemedicinaClinicaID(2), especialidade, informadoOutro, cb);
            }
        }
    }

    public void getTelemedicinaPrestadorHorarios(String hash, String prestadorId, long clinicaId, String dataProcura, Callback<TelemedicinaPrestadorHorariosEntity> cb){
        // prestadorId only selects the endpoint and is not itself sent. Both branches send
        // clinicaId, dataProcura and the clinic id for argument 2.
        if(!TextUtils.isEmpty(prestadorId))
            mWebService.getTelemedicinaPrestadorHorarios("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),clinicaId,dataProcura,Globals.getTelemedicinaClinicaID(2),cb);
        else
            mWebService.getTelemedicinaProfissionaisSaudeHorarios("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),clinicaId,dataProcura,Globals.getTelemedicinaClinicaID(2),cb);
    }

    public void postTelemedicinaProntoAtendimento(String hash, TelemedicinaAtendimentoEntity.Request data, Callback<TelemedicinaAtendimentoEntity.Response> cb){
        // The payload comes before the clinic id for argument 1, matching the order of the
        // ServiceInterface method's parameters.
        mWebService.postTelemedicinaProntoAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),data,Globals.getTelemedicinaClinicaID(1),cb);
    }

    public void getTelemedicinaSalaAtendimento(String hash, long id, String status, Callback<TelemedicinaSalaAtendimentoEntity> cb){
        // Two overloads share one name. A positive id sends id and status, while zero or a
        // negative id sends the clinic id for argument 1 and drops status. Example: id 0 with
        // status "x" calls the clinic-id overload, and "x" is not sent.
        if(id > 0)
            mWebService.getTelemedicinaSalaAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,status,cb);
        else
            mWebService.getTelemedicinaSalaAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.getTelemedicinaClinicaID(1),cb);
    }

    public void getTelemedicinaFilaOuSalaAtendimento(String hash, long id, String status, boolean programado, String status2, Callback<TelemedicinaFilaOuSalaAtendimentoEntity> cb){
        // Same id rule as getTelemedicinaSalaAtendimento. id above 0 sends id, status and
        // programado; otherwise the clinic id, programado and status2 are sent, so status2 matters
        // only when id is 0 or less.
        if(id > 0)
            mWebService.getTelemedicinaFilaOuSalaAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,status,programado,cb);
        else
            mWebService.getTelemedicinaFilaOuSalaAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),Globals.getTelemedicinaClinicaID(1),programado,status2,cb);
    }

    public void getTelemedicinaCompromissos(String hash,String id, String periodoFim, Callback<TelemedicinaCompromissosEntity> cb){
        // A literal null is always passed between id and periodoFim, and callers cannot set that
        // value through this method.
        mWebService.getTelemedicinaCompromissos("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,null,periodoFim,cb);
    }

    public void getResendPrescricao(String hash,long id, String status, Callback<ReenvioPrescricaoEntity> cb){
        mWebService.getResendPrescricao("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,status,cb);
    }

    public void postTelemedicinaAgendar(String hash, TelemedicinaAgendarEntity.Request map, Callback<TelemedicinaAgendarEntity.Response> cb){
        // The payload is followed by the clinic id for argument 2.
        mWebService.postTelemedicinaAgendar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,Globals.getTelemedicinaClinicaID(2),cb);
    }

    public void postTelemedicinaAgendaCancelar(String hash, TelemedicinaAgendaCancelarEntity.Request map,String motivo, Callback<TelemedicinaAgendaCancelarEntity.Response> cb){
        // The literal true is always sent after motivo.
        mWebService.postTelemedicinaAgendaCancelar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,motivo,true,cb);
    }

    public void postTelemedicinaCancelar(String hash,String id, long id2, Callback<TelemedicinaAgendaCancelarEntity.Response> cb){
        // Sends "" and the clinic id for argument 1 before the two ids. id is a String and id2 a
        // long, so swapping them fails to compile.
        mWebService.postTelemedicinaCancelar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),"",Globals.getTelemedicinaClinicaID(1),id,id2,cb);
    }

    public void postTelemedicinaAnexo(String hash,long id, TelemedicinaAnexoEntity.Request data, String status, boolean agendado, Callback<TelemedicinaAnexoEntity.Response> cb){
        // id is a long here, while postAnexarAtendimentoImediato below takes a String id.
        // Otherwise the argument order is the same.
        mWebService.postTelemedicinaAnexo("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,data,status,agendado,cb);
    }

    public void postAnexarAtendimentoImediato(String hash,String id, TelemedicinaAnexoEntity.Request data, String status, boolean agendado, Callback<TelemedicinaAnexoEntity.Response> cb){
        mWebService.postAnexarAtendimentoImediato("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,data,status,agendado,cb);
    }

    public void getTelemedicinaAtendimentoConcluido(String hash,long id, Callback<TelemedicinaEncerraAtendimentoEntity> cb){
        mWebService.getTelemedicinaAtendimentoConcluido("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,cb);
    }

    public void postTelemedicinaLogAcessoChamada(String hash,TelemedicinaLogAcessoChamadaEntity.Request data,Callback<DefaultResponseEntity> cb){
        mWebService.postTelemedicinaLogAcessoChamada("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,cb);
    }

    public void postTelemedicinaAceiteTermo(String hash, TelemedicinaMkTermoAceiteEntity.Request data, String id, Callback<DefaultResponseEntity> cb){
        // The payload is sent before id, the reverse of postConfirmar and postCheckin, where id
        // comes first.
        mWebService.postTelemedicinaAceiteTermo("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,id,cb);
    }

    public void getTelemedicinaSelecaoDependente(String hash, boolean flag, Callback<SelecaoDependenteResponseEntity> cb){
        mWebService.getTelemedicinaSelecaoDependente("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),flag,cb);
    }

    public void getNps(String hash,long id, Callback<AtendimentoNpsEntity> cb){
        // The literal false is always appended after the id.
        mWebService.getNps("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id, false,cb);
    }

    public void postFinalizarChamada(String hash, TelemedicinaFinalizarChamadaEntity.Request data, Callback<DefaultResponseEntity> cb){
        // The literal false follows the payload, and callers cannot change it.
        mWebService.postFinalizarChamada("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),data,false,cb);
    }

    public void postSolicitarAvaliacao(String hash,TelemedicinaSolicitarAvaliacaoEntity.Request data, Callback<DefaultResponseEntity> cb){
        mWebService.postSolicitarAvaliacao("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), data, cb);
    }
    public void postConfirmar(String hash,String id,TelemedicinaFinalizarChamadaEntity.Request data, Callback<DefaultResponseEntity> cb){
        mWebService.postConfirmar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,data,cb);
    }

    public void postCheckin(String hash,String id,TelemedicinaFinalizarChamadaEntity.Request data, Callback<DefaultResponseEntity> cb){
        // Confirmation and check-in share the request type and argument order and differ only in
        // the endpoint.
        mWebService.postCheckin("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id,data,cb);
    }

    public void getChamada(String hash,String id, long id2,Callback<GetChamadaEntity> cb){
        // id is a String, id2 a long, and the literal false is appended after them.
        mWebService.getChamada("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),id, id2,false,cb);
    }

    public void postSolicitacaoAutorizacao(String hash,SolicitacaoAutorizacaoEntity.Request data, Callback<SolicitacaoAutorizacaoEntity.Response> cb){
        mWebService.postSolicitacaoAutorizacao("Bearer "+hash,Globals.APP_ID, Globals.getCooperativaID(),data,cb);
    }

    public void getAutoComplete(String hash,String filtro, Callback<GuiaMedicoEntity.AutoCompleteResponse> cb){
        // No cooperative id is sent, so the search does not depend on Globals.getCooperativaID().
        // filtro follows the app id directly.
        mWebService.getAutoComplete("Bearer "+hash,Globals.APP_ID, filtro,cb);
    }

    public void getGuiaAutorizacaoPDF(String hash, String id, Callback<PDFEntity> cb){
        mWebService.getGuiaAutorizacaoPDF("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id, cb);
    }
    public void getTokensPendentes(String hash, String id, Callback<TokenOdontoPendenteEntity> cb) {
        mWebService.getTokensPendentes("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, cb);
    }
    public void getTokenAtendimento(String hash, long id, Callback<TokenOdontoEntity> cb){
        mWebService.getTokenAtendimento("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, cb);
    }
    public void getNpsAvaliacoesPendentes(String hash, String id, Callback<NpsAvaliacoesPendentesEntity> cb){
        // The pending-evaluation list and getNpsAtendimentos below take the same string id.
        mWebService.getNpsAvaliacoesPendentes("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, cb);
    }

    public void getNpsAtendimentos(String hash, String id, Callback<NpsAtendimentoEntity> cb){
        mWebService.getNpsAtendimentos("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, cb);
    }

    public void getNpsAvaliacao(String hash,boolean remoto, long id, Callback<NpsAvaliacaoEntity> cb){
        // remoto true calls getNpsAvaliacaoTelemedicina with a trailing false. Otherwise
        // getNpsAvaliacao is called with the id alone.
        if(remoto)
            mWebService.getNpsAvaliacaoTelemedicina("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),id,false, cb);
        else
            mWebService.getNpsAvaliacao("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(), id, cb);
    }

    public void postNpsAvaliacao(String hash, NpsPostAvaliacaoEntity.Request data, Callback<NpsPostAvaliacaoEntity.Response> cb){
        mWebService.postNpsAvaliacao("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),data,cb);
    }

    public void getDashboardCards(String hash,int tipo, Callback<CardEntity> cb){
        // tipo is an int selecting which cards come back.
        mWebService.getDashboardCards("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),tipo,cb);
    }

    public void getStatusMedico(String hash, long medicoId, Callback<MedicoStatusEntity> cb){
        // The literal true is always sent after medicoId.
        mWebService.getStatusMedico("Bearer " + hash, Globals.APP_ID, Globals.getCooperativaID(),medicoId,true,cb);
    }

    public void getAvaliacao(String hash,String horarioId,Callback<SolicitacaoConsultaAvaliacaoEntity> cb){
        mWebService.getSolicitacaoConsultaAvaliacao("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),horarioId,cb);
    }

    public void getEspecialidades(String hash, Callback<List<SolicitacaoConsultaEspecialidadeEntity>> cb){
        // The Callback is typed as a List, so Retrofit 1's default Gson converter expects a JSON
        // array at the top level of the body.
        mWebService.getSolicitacaoConsultaEspecialidades("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),cb);
    }

    public void getEspecialidadesCidades(String hash,int especialidadeId, Callback<List<SolicitacaoConsultaCidadeEntity>> cb){
        // especialidadeId is an int, unlike the string ids used by most other methods.
        mWebService.getSolicitacaoConsultaCidades("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),especialidadeId,cb);
    }

    public void getKanban(String hash,String filtro, Callback<SolicitacaoConsultaKanbanEntity> cb){
        mWebService.getSolicitacaoConsultaKanban("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),filtro,cb);
    }

    public void getPropostas(String hash,long solicitacaoId, Callback<List<SolicitacaoConsultaHorarioEntity>> cb){
        // solicitacaoId is a long, and the proposals come back as a plain List like the specialty
        // lookups.
        mWebService.getSolicitacaoConsultaPropostas("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),solicitacaoId,cb);
    }

    public void postAceitarProposta(String hash, SolicitacaoConsultaPropostaEntity.Aceitar.Request map, Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response> cb){
        mWebService.postSolicitacaoConsultaAceitarProposta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void postAvaliacao(String hash, SolicitacaoConsultaEntity.Avaliacao.Request map, Callback<SolicitacaoConsultaEntity.Avaliacao.Response> cb){
        mWebService.postSolicitacaoConsultaAvaliacao("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void postCancelarProposta(String hash, SolicitacaoConsultaPropostaEntity.Cancelar.Request map, Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response> cb){
        mWebService.postSolicitacaoConsultaCancelarProposta("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void postCancelarSoliitacao(String hash, SolicitacaoConsultaCancelarEntity.Request map, Callback<SolicitacaoConsultaCancelarEntity.Response> cb){
        // Cancelling the whole request and cancelling a single proposal, in postCancelarProposta,
        // use different request types and endpoints.
        mWebService.postSolicitacaoConsultaCancelar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void postCriarSoliitacao(String hash, SolicitacaoConsultaEntity.Request map, Callback<SolicitacaoConsultaEntity.Response> cb){
        mWebService.postSolicitacaoConsultaCriar("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),map,cb);
    }

    public void postRejeitarPropostas(String hash, List<Integer> map, Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response> cb){
        // Wraps the bare id list in a Rejeitar.Request before sending, so callers only supply the
        // ids.
        SolicitacaoConsultaPropostaEntity.Rejeitar.Request request = new SolicitacaoConsultaPropostaEntity.Rejeitar.Request();
        // The caller's List is stored by reference, not copied, so it is the same object that gets
        // serialized.
        request.listaIdPropostas = map;
        mWebService.postSolicitacaoConsultaRejeitarPropostas("Bearer "+hash,Globals.APP_ID,Globals.getCooperativaID(),request,cb);
    }

    public void postSolicitacaoConsultaLogin(SolicitacaoConsultaLoginEntity.Request data, Callback<SolicitacaoConsultaLoginEntity.Response> cb){
        // Sends no bearer and no app id value. The literal 2 and the cooperative id come first,
        // then the payload.
        mWebService.postSolicitacaoConsultaLogin(2,Globals.getCooperativaID(),data,cb);
    }
}
