package br.com.ralbenia.cliente;

import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.MapaEntity;

/**
 * Mapa de um endereço de prestador do guia (extras "guia" e "endereco" vindos de
 * GuiaDetalhesActivity e GuiaDentalDetalhesActivity): o endereço vira um MapaEntity e a tela segue
 * como MapaActivity (endereço, rota e mapa).
 */
public class GuiaMapaActivity extends MapaActivity {

    /**
     * MapaActivity.onCreate calls this instead of reading "extra_mapa". Both "guia" and "endereco"
     * extras are needed. Neighbourhood, city and UF are left empty so getEndereco shows
     * enderecoFormatado alone.
     */
    @Override
    protected MapaEntity getMapa() {
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getIntent().getSerializableExtra("guia");
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco =
                (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) getIntent().getSerializableExtra("endereco");
        // enderecoFormatado já traz bairro, cidade e UF
        return new MapaEntity(guia.prestador.nomePrestador, endereco.enderecoFormatado, "", "", "", R.mipmap.ic_action_room,
                endereco.latitude, endereco.longitude);
    }
}
