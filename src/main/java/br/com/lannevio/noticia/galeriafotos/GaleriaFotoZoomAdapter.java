/*
 * Feeds the zoom pager from the gallery list: each position builds a new GaleriaFotosZoomFrag that
 * receives its photo as an argument, and the count and titles come from the same list.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.to.noticia.GaleriaFoto;

import com.solusappv2.R;

import java.util.List;

/**
 * Pages of the zoom pager: one GaleriaFotosZoomFrag a photo; the page title is the photo's place in the
 * gallery ("2 de 5").
 */
public class GaleriaFotoZoomAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	private final List<GaleriaFoto> galeriaFotos;

	public GaleriaFotoZoomAdapter(Context context, FragmentManager fm, List<GaleriaFoto> galeriaFotos) {
		super(fm);
		this.context = context;
		this.galeriaFotos = galeriaFotos;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// The photo travels serialized in the arguments, so the fragment can be rebuilt from them
		// when recreated.
		args.putSerializable("paramGaleriaFoto", galeriaFotos.get(position));
		Fragment fragment = new GaleriaFotosZoomFrag();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return galeriaFotos.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions start at zero, hence the plus one; the total is the list size.
		return context.getString(R.string.galeria_pagina, position + 1, getCount());
	}
}
