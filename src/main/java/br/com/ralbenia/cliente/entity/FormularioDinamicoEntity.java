/*
 * Models a dynamic form response as a list of sections, each holding field definitions (attrs)
 * with length limits, flags, optional choices (options) and an answer string. Static helpers move
 * between option choices and their positions: they find an option's index by id or by name, and
 * encode checked options as semicolon-joined indices. An instance method finds a section's
 * position by id, and another static helper maps a file MIME type to a fixed code string.
 */
package br.com.ralbenia.cliente.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FormularioDinamicoEntity implements Serializable {

	private static final long serialVersionUID = 8820432880087076724L;

	/**
	 * Integer codes for form component kinds; the sequence jumps from 17 to 24, so 18 to 23 name
	 * no kind here.
	 */
	public static final int LABEL = 1;
	public static final int TEXTBOX = 2;
	public static final int DROPDOWN = 3;
	public static final int RADIOBUTTON = 4;
	public static final int DATE = 5;
	public static final int CEP = 6;
	public static final int CPF = 7;
	public static final int CNPJ = 8;
	public static final int EMAIL = 9;
	public static final int CHECKBOX = 10;
	public static final int MULTIPLECHECKBOX = 11;
	public static final int SINGLE_SELECTION_ICONIZED_BUTTONS = 12;
	public static final int SINGLE_SELECTION_BUTTONS = 13;
	public static final int RATING = 14;
	public static final int MULTIPLE_SELECTION_BUTTONS_TEXT = 15;
	public static final int TEXTBOX_NUMERICO = 16;
	public static final int ANEXO = 17;
	public static final int LIKE_AND_DISLIKE = 24;
	public static final int SLIDER = 25;
	public static final String EXTRA_FORMULARIO_DINAMICO = "ex_formulario";
	public static final String EXTRA_SECTION_ID = "ex_selection_id";

	public int Result;
	public String Message;
	public List<Data> Data;
	
	public static class Data implements Serializable{
		private static final long serialVersionUID = -5186252447838170480L;

		public long sectionId;
		public String sectionName;
	
		public List<attrs> attrs;
	
	
		public static class attrs implements Serializable{
			private static final long serialVersionUID = -7947699681909621994L;
	
			public String attrName;
			public long attrId;
			public String attrValue;
			public int attrMaxLen;
			public int attrMinLen;
			public int attrLines;
			public int attrReq;
	
			public static class options implements Serializable{
				private static final long serialVersionUID = -3205871339526699455L;
				
				/**
				 * An option that is never filled in keeps these defaults: id -1, empty name,
				 * unchecked, order and type 0.
				 */
				public long optionId = -1;
				public String optionName = "";
				public int order = 0;
				public boolean optionChecked = false;
				public int type = 0;
			
			}
	
			public List<options> options;
	
			public String attrCode;
			public int screenOrder;
			public int screenComp;
			public String attrHint;
	
			public int hidden;
			public int readOnly;
	
			public String resposta;
	
	
	
		}
	}

	public static class OptionID {
		public String index;
		public String id;
	}

	/**
	 * Scans the options in order and returns the position of the first one whose optionId equals
	 * id, e.g. ids [5, 9] and id 9 give 1; returns -1 when attrs or its options are null or
	 * nothing matches.
	 */
	public static int getIndexOptions(FormularioDinamicoEntity.Data.attrs attrs, long id){
		int posicao = -1;
		if(attrs == null || attrs.options == null){
			return posicao;
		}
		for(int i = 0; i < attrs.options.size(); i++){
			if(attrs.options.get(i).optionId == id){
				return i;
			}
		}
		return posicao;
	}

	/**
	 * Joins the positions of all checked options with ';' in list order, e.g. options checked at 0
	 * and 2 give "0;2"; returns "" when attrs or options are null or nothing is checked.
	 */
	public static String getIndexOptionsMultiple(FormularioDinamicoEntity.Data.attrs attrs){
		String itemSelecionado = "";
		if(attrs == null || attrs.options == null){
			return itemSelecionado;
		}
		for(int i = 0; i < attrs.options.size(); i++){
			if(attrs.options.get(i).optionChecked) {
				// The separator is added only once the string already holds an index, so the
				// result never starts with ';'.
				itemSelecionado = itemSelecionado + (!TextUtils.isEmpty(itemSelecionado) ? ";" : "") + i;
			}
		}
		return itemSelecionado;
	}

	/**
	 * Uses the same encoding as getIndexOptionsMultiple but stops at the first checked option, so
	 * the result is a single index such as "2", or "" when none is checked.
	 */
	public static String getIndexOptions(FormularioDinamicoEntity.Data.attrs attrs){
		String itemSelecionado = "";
		if(attrs == null || attrs.options == null){
			return itemSelecionado;
		}
		for(int i = 0; i < attrs.options.size(); i++){
			if(attrs.options.get(i).optionChecked) {
				itemSelecionado = itemSelecionado + (!TextUtils.isEmpty(itemSelecionado) ? ";" : "") + i;
				break;
			}
		}
		return itemSelecionado;
	}

	/**
	 * Returns the position and id, as strings, of the first option whose name matches ignoring
	 * case; both stay "-1" when nothing matches. attrs and attrs.options must be non-null here,
	 * since neither is checked.
	 */
	public static OptionID getIdOptions(FormularioDinamicoEntity.Data.attrs attrs, String name){
		OptionID optionID = new OptionID();
		optionID.index = "-1";
		optionID.id = "-1";
		for(int i = 0;i < attrs.options.size();i++){
			if(attrs.options.get(i).optionName.equalsIgnoreCase(name)){
				long id = attrs.options.get(i).optionId;
				optionID.index = String.valueOf(i);
				optionID.id = String.valueOf(id);
				return optionID;
			}
		}
		return optionID;
	}

	/**
	 * Compares attrId with each section's sectionId and returns the first matching position, or -1
	 * for a null or empty list or no match.
	 */
	public int getIndexCommunitiesRegisterFormModel(long attrId){
		if(Data!=null && Data.size() > 0){
			for (int i = 0; i < Data.size(); i++){
				if(Data.get(i).sectionId == attrId){
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Maps a MIME type to a code from "1" to "7" by exact, case-sensitive comparison, e.g.
	 * "application/pdf" gives "3"; any other type gives "", and a null argument throws because
	 * equals is called on it.
	 */
	public static String getOptionIdAnexo(String extensao){
		if(extensao.equals("application/msword")){
			return "1";
		}else if(extensao.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
			return "2";
		}else if(extensao.equals("application/pdf")){
			return "3";
		}else if(extensao.equals("image/jpeg")){
			return "4";
		}else if(extensao.equals("image/tiff")){
			return "5";
		}else if(extensao.equals("image/png")){
			return "6";
		}else if(extensao.equals("image/bmp")){
			return "7";
		}else{
			return "";
		}
	}


}
