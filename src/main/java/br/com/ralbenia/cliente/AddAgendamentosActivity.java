/*
 * Runs a five-page appointment-booking wizard in a ViewPager that cannot be swiped: filters,
 * providers, available dates, available times and confirmation, with a stepper indicator showing
 * progress. The activity holds the choices made along the way behind public setters and getters:
 * location, service, specialty, provider, available schedules, chosen date and chosen time.
 * moveNextViewPager asks the current page to load its view and then moves forward one page. Back
 * steps one page at a time unless the mSair flag is set, in which case the parent's exit handling
 * runs. Telemedicine mode, read from the launching intent, changes the analytics label and where
 * onBackAgendamento leads.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.fragment.AddAgendamentoConfirmacaoFragment;
import br.com.ralbenia.cliente.fragment.AddAgendamentoDatasFragment;
import br.com.ralbenia.cliente.fragment.AddAgendamentoFiltrosFragment;
import br.com.ralbenia.cliente.fragment.AddAgendamentoHorariosFragment;
import br.com.ralbenia.cliente.fragment.AddAgendamentoPrestadoresFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.NonSwipeableViewPager;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.badoualy.stepperindicator.StepperIndicator;

import java.util.List;

public class AddAgendamentosActivity extends ProgressAppCompatActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Page positions used by the adapter's switches. Positions 2 and 3 are declared further down,
	 * so the pages run 0 to 4 and must stay in line with getCount and the stepper's step count of
	 * 5.
	 */
	private final static int FRAGMENT_FILTROS = 0;
	private final static int FRAGMENT_PRESTADORES = 1;
	private final static int FRAGMENT_CONFIRMACAO = 4;

	private AddAgendamentoPagerAdapter mPagerAdapter;
	private BeneficiarioEntity mBeneficiarioEntity;
	private StepperIndicator mIndicator;
	private GuiaMedicoEntity.Data mLocal;
	private GuiaMedicoEntity.Data mServico;
	private GuiaMedicoEntity.Data mEspecialidade;
	private AgendamentoPrestador.Data mPrestador;
	private NonSwipeableViewPager mViewPager;
	private boolean mTelemedicina;
	private String mTelemedicinaSpecialtyId;
	/**
	 * Holds -1 when the launching intent carries no doctor id.
	 */
	private long mTelemedicinaDoctorId;

	/**
	 * When this result code arrives in onActivityResult, the wizard closes whatever the request
	 * code was.
	 */
	public final static int RESULT_AGENDA = 5;
	/**
	 * When true, onBackPressed skips page-by-page stepping and goes straight to the parent's
	 * onBackPressed(true).
	 */
	private boolean mSair;
	private boolean mTelemedicinaReagendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_agendamentos, getString(R.string.analytics_agendamento_nova_consulta));
		mSair = false;

		// Without a valid login the user goes through the sign-out path, and neither the extras
		// nor the pager are set up, so mViewPager stays null.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
		}
		else {
			mBeneficiarioEntity = (BeneficiarioEntity) this.getIntent().getSerializableExtra("beneficiario");
			mTelemedicina = this.getIntent().getBooleanExtra("telemedicina", false);
			mTelemedicinaReagendar = this.getIntent().getBooleanExtra("telemedicina_reagendar", false);
			mTelemedicinaSpecialtyId = this.getIntent().getStringExtra("telemedicina_specialty_id");
			mTelemedicinaDoctorId = this.getIntent().getLongExtra("telemedicina_doctor_id", -1);
			init();
			KeyboardHelper.hideKeyboard(this);
			// Picks the analytics page label: the new-appointment label normally, the
			// specialist-consultation label in telemedicine mode.
			if(!isTelemedicina())
				Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.analytics_agendamento_nova_consulta), false, this);
			else
				Globals.logEventAnalytics(getResources().getString(R.string.access_page), getResources().getString(R.string.page), getResources().getString(R.string.telemedicina_consulta_com_especialista), false, this);
		}
	}

	private void init() {
		mViewPager = findViewById(R.id.view_pager);
		mPagerAdapter = new AddAgendamentoPagerAdapter(this.getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// Keeps one page on each side of the current one alive, so neighbouring fragments may be
		// torn down and rebuilt while paging.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.addOnPageChangeListener(this);

		mIndicator = (StepperIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setViewPager(mViewPager, 0);
		// Five steps, matching the adapter's getCount of 5.
		mIndicator.setStepCount(5);
		mIndicator.setCurrentStep(0);
	}

	/**
	 * Does nothing before init has run or on the last page (position 4). Otherwise it calls
	 * loadView on the current page when that page is a registered CustomFragment, then shows the
	 * next page. For example, from page 2 it loads page 2 and then shows page 3.
	 */
	public void moveNextViewPager() {
		if (mViewPager != null) {
			int totalPages = mPagerAdapter.getCount();
			int currentPosition = mViewPager.getCurrentItem();

			if (currentPosition != (totalPages - 1)) {
				Fragment fragment = mPagerAdapter.getRegisteredFragment(currentPosition);

				if (fragment != null && fragment instanceof CustomFragment) {
					((CustomFragment) fragment).loadView();
				}

				int position = currentPosition + 1;

				if ((position >= 0) && (position < totalPages)) {
					mViewPager.setCurrentItem(position);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Uses the pager's current item instead of the scrolled position argument. Since this
		// callback fires repeatedly while a scroll is in progress, loadView can run on the same
		// page many times.
		int currentPosition = mViewPager.getCurrentItem();

		if ((currentPosition >= 0) && (currentPosition < mPagerAdapter.getCount())) {
			Fragment fragment = mPagerAdapter.getRegisteredFragment(currentPosition);
			if (fragment != null && fragment instanceof CustomFragment) {
				((CustomFragment) fragment).loadView();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Sets mSair first, so any back press from here on exits instead of stepping back a page. In
	 * telemedicine mode it opens the telemedicine consultations screen with the beneficiary and
	 * finishes; otherwise it calls onBackPressed, which sees mSair and exits.
	 */
	public void onBackAgendamento() {
		mSair = true;

		if (mTelemedicina) {
			Intent intent = new Intent(this, TelemedicinaMinhasConsultaMKActivity.class);
			intent.putExtra("beneficiario", mBeneficiarioEntity);
			startActivity(intent);
			finish();
		} else {
			this.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (mSair) {
			super.onBackPressed(true);
		}
		else {
			if (mViewPager != null) {
				// Steps back one page. From page 3 it shows page 2. From page 0 the target is -1,
				// so the parent's onBackPressed() runs with no argument instead.
				int position = mViewPager.getCurrentItem() - 1;

				if ((position >= 0) && (position < 4)) {
					mViewPager.setCurrentItem(position);
				}
				else {
					super.onBackPressed();
				}
			}
			else {
				// The pager is null when the login check failed in onCreate.
				super.onBackPressed(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_AGENDA) {
			mSair = true;
			this.onBackPressed();
		}
	}

	public void setLocal(GuiaMedicoEntity.Data local) {
		mLocal = local;
	}

	public GuiaMedicoEntity.Data getLocal() {
		return mLocal;
	}

	public void setEspecialidade(GuiaMedicoEntity.Data especialidade) {
		mEspecialidade = especialidade;
	}

	public GuiaMedicoEntity.Data getEspecialidade() {
		return mEspecialidade;
	}

	public void setServico(GuiaMedicoEntity.Data servico) {mServico = servico;}

	public GuiaMedicoEntity.Data getServico() { return mServico;
	}

	public AgendamentoPrestador.Data getPrestador() {
		return mPrestador;
	}

	public String getPrestadorId() {
		// Gives an empty string when no provider has been chosen yet.
		return (mPrestador != null) ? mPrestador.prestadorId : "";
	}

	public void setPrestador(AgendamentoPrestador.Data prestador) {
		mPrestador = prestador;
	}

	/**
	 * Disponibilidade
	 */

	private HorariosConsultaEntity mHorariosDisponiveis;

	public HorariosConsultaEntity getHorariosDisponiveis() {
		return mHorariosDisponiveis;
	}

	public void setHorariosDisponiveis(HorariosConsultaEntity horariosDisponiveis) {
		mHorariosDisponiveis = horariosDisponiveis;
	}

	private HorariosConsultaEntity.Data mDataSelecionada;

	public void setDataSelecionada(HorariosConsultaEntity.Data dataSelecionada) {
		mDataSelecionada = dataSelecionada;
	}

	public HorariosConsultaEntity.Data getDataSelecionada() {
		return mDataSelecionada;
	}

	private HorariosConsultaEntity.Data.Horarios mHoraSelecionada;

	public HorariosConsultaEntity.Data.Horarios getHoraSelecionada() {
		return mHoraSelecionada;
	}

	public void setHoraSelecionada(HorariosConsultaEntity.Data.Horarios horaSelecionada) {
		mHoraSelecionada = horaSelecionada;
	}

	/**
	 * Adapter
	 * Fragments
	 */

	private static final int FRAGMENT_DATAS_DISPONIVEIS = 2;

	public boolean isTelemedicina() {return mTelemedicina;}

	public String getmTelemedicinaSpecialtyId() {return mTelemedicinaSpecialtyId;}

	public long getmTelemedicinaDoctorId() {return mTelemedicinaDoctorId;}

	public boolean ismTelemedicinaReagendar() {
		return mTelemedicinaReagendar;
	}

	public void setmTelemedicinaReagendar(boolean mTelemedicinaReagendar) {
		this.mTelemedicinaReagendar = mTelemedicinaReagendar;
	}

	private static final int FRAGMENT_HORARIOS_DISPONIVEIS = 3;

	public List<AgendamentoPrestador.Data> mListaPrestadores;

	/**
	 * Builds the wizard pages by position. The filter page receives only the beneficiary's
	 * carteira, and every other page receives the whole beneficiary. getItemPosition returns
	 * POSITION_NONE, so the pager treats existing pages as gone and rebuilds them when the adapter
	 * reports a data change.
	 */
	public class AddAgendamentoPagerAdapter extends ViewPagerAdapter {

		public AddAgendamentoPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {

				case FRAGMENT_FILTROS:                                                                       // Filtros
					// Needs mBeneficiarioEntity to be set, which requires the intent to carry the
					// "beneficiario" extra.
					fragment = AddAgendamentoFiltrosFragment.newInstance(mBeneficiarioEntity.carteira);
					break;

				case FRAGMENT_PRESTADORES:
					fragment = AddAgendamentoPrestadoresFragment.newInstance(mBeneficiarioEntity);
					break;

				case FRAGMENT_DATAS_DISPONIVEIS:
					fragment = AddAgendamentoDatasFragment.newInstance(mBeneficiarioEntity);
					break;

				case FRAGMENT_HORARIOS_DISPONIVEIS:
					fragment = AddAgendamentoHorariosFragment.newInstance(mBeneficiarioEntity);
					break;

				case FRAGMENT_CONFIRMACAO:
					fragment = AddAgendamentoConfirmacaoFragment.newInstance(mBeneficiarioEntity);
					break;

				// Positions outside 0 to 4 fall back to the filter page. getCount keeps paging
				// inside that range.
				default:
					fragment = AddAgendamentoFiltrosFragment.newInstance(mBeneficiarioEntity.carteira);
					break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title;

			switch (position) {
				case FRAGMENT_FILTROS:
					title = getString(R.string.agendamento);
					break;

				case FRAGMENT_PRESTADORES:
					title = getString(R.string.prestadores);
					break;

				case FRAGMENT_DATAS_DISPONIVEIS:
					title = getString(R.string.datas_disponiveis);
					break;

				case FRAGMENT_HORARIOS_DISPONIVEIS:
					title = getString(R.string.horarios_disponiveis);
					break;

				// The confirmation page (4) has no case of its own and takes the generic
				// scheduling title.
				default:
					title = getString(R.string.agendamento);
					break;
			}
			return title;
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
