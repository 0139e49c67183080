/*
 * Shows the health profile dashboard: a header built from the gamification entries that have a
 * label or value, and a block of beneficiary indicators. Both are filled from a service call made
 * on every resume. Tapping the profile picture opens a picker dialog, whose choice is stored in
 * Globals and saved to preferences. The update button opens the PerfilSaudeActivity questionnaire.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.IImagemPerfilCaller;
import br.com.ralbenia.cliente.adapter.IndicadoresBeneficiarioAdapter;
import br.com.ralbenia.cliente.entity.IndicadoresBeneficiarioEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeDashboardEntity;
import br.com.ralbenia.cliente.fragment.ImagePerfilDialogFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerfilSaudeDashboardActivity extends ProgressAppCompatActivity implements IImagemPerfilCaller {

	private ImageView mImgPerfil;
	private LayoutInflater mInflater;
	private ImagePerfilDialogFragment mImgPerfilFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_perfil_saude_dashboard, "");

		mInflater = (LayoutInflater) this
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImgPerfil = (ImageView) findViewById(R.id.img_foto_perfil);
		mImgPerfil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openImagePerfilDialogFragment();
			}
		});

		Button btnAtualizar = (Button) findViewById(R.id.button_atualizar);
		btnAtualizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerfilSaudeDashboardActivity.this, PerfilSaudeActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading on every resume means the dashboard is fetched again after returning from the
		// questionnaire.
		loadDashboard();
	}

	private void loadDashboard() {
		showProgress();

		// A non-success reply shows its message in a warning, and a failure goes to Globals for
		// display; the progress is hidden in all three cases.
		mGlobals.mSyncService.perfilSaudeDashboard(Globals.hashLogin, new Callback<PerfilSaudeDashboardEntity>() {
			@Override
			public void success(PerfilSaudeDashboardEntity result, Response arg1) {
				hideProgress();
				// A null result shows no warning, since it carries no message.
				if (result != null && result.Result == Globals.RESULT_SUCCESS) {
					init(result);
				}
				else if (result != null) {
					new ShowWarningMessage(PerfilSaudeDashboardActivity.this, getString(R.string.alerta), getString(R.string.ok), R.mipmap.ic_action_alert, result.Message);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgress();
				mGlobals.showMessageService(PerfilSaudeDashboardActivity.this, error);
			}
		});
	}

	private void init(PerfilSaudeDashboardEntity result) {
		// A reply without Data leaves the screen as laid out.
		if (result == null || result.Data == null)
			return;

		preecheHeader(result.Data);
		preecheIndicadores(result.Data.indicadoresBeneficiario);
	}

	/**
	 * Hands the list to IndicadoresBeneficiarioAdapter to fill the layout, and hides the whole
	 * block when the list is null or empty.
	 */
	private void preecheIndicadores(List<IndicadoresBeneficiarioEntity.Data> lstIndicadores) {
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.ll_indicadores);

		if (lstIndicadores != null && lstIndicadores.size() > 0) {
			IndicadoresBeneficiarioAdapter adapter = new IndicadoresBeneficiarioAdapter(this, llLayout, lstIndicadores);
			adapter.loadIndicadoresBeneficiario();

			llLayout.setVisibility(View.VISIBLE);
		}
		else {
			llLayout.setVisibility(View.GONE);
		}
	}

	private void preecheHeader(PerfilSaudeDashboardEntity.Data data) {
		if (Globals.mImagePerfilDefault == 0) {
			TextUtils.isEmpty(data.getImage("IC_PERFIL"));
		}
		else {
			// A nonzero stored choice is used as a drawable resource id for the picture.
			mImgPerfil.setImageResource(Globals.mImagePerfilDefault);
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_header);
		// Old header rows are removed first so that repeated loads on resume do not duplicate
		// them.
		linearLayout.removeAllViews();

		for (PerfilSaudeDashboardEntity.Data.Gamification entity : data.gamification) {
			// A row is added only when its label or value is non-empty, and tipo 3 shows it in
			// bold. A label "Pontos" with value "120" reads "Pontos 120"; an empty label gives
			// just "120".
			if (!TextUtils.isEmpty(entity.label) || !TextUtils.isEmpty(entity.valor)) {
				View child = mInflater.inflate(R.layout.layout_dashboard_header, null, false);
				TextView txtValor = (TextView) child.findViewById(R.id.txt_label_valor);

				if (entity.tipo == 3L) {
					txtValor.setTypeface(Typeface.create(txtValor.getTypeface(), Typeface.BOLD));
				}
				else {
					txtValor.setTypeface(Typeface.create(txtValor.getTypeface(), Typeface.NORMAL));
				}

				txtValor.setText((TextUtils.isEmpty(entity.label) ? "" : entity.label + " ") + (TextUtils.isEmpty(entity.valor) ? "" : entity.valor));

				linearLayout.addView(child);
			}
		}
	}

	private void openImagePerfilDialogFragment() {
		mImgPerfilFragment = ImagePerfilDialogFragment.newInstance((IImagemPerfilCaller) this);

		mImgPerfilFragment.show(getSupportFragmentManager(), "CaloriasFragment");
	}

	@Override
	public void onClickImage(int img) {
		Globals.mImagePerfilDefault = img;
		mGlobals.savePrefs();

		mImgPerfil.setImageResource(img);
		mImgPerfil.setVisibility(View.VISIBLE);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
