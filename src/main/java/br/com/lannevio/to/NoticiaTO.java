package br.com.lannevio.to;

import java.io.Serializable;
import java.util.List;

import br.com.lannevio.to.noticia.GaleriaFoto;

/** A news item, with the photos of its gallery. */
public class NoticiaTO implements Serializable {

	/**
	 * Serializing a NoticiaTO serializes this list and its GaleriaFoto items with it.
	 */
	private List<GaleriaFoto> galeriaFotos;

	public List<GaleriaFoto> getGaleriaFotos() {
		return galeriaFotos;
	}

	public void setGaleriaFotos(List<GaleriaFoto> galeriaFotos) {
		this.galeriaFotos = galeriaFotos;
	}
}
