/*
 * Turns a list of dashboard cards into RecyclerView rows. Each row inflates one layout that holds
 * three card variants and one shimmer placeholder per variant. onBindViewHolder shows only the
 * variant matching card.tipo, and shows either its placeholder or its content depending on
 * card.carregar. Row width and margins depend on orientacao, the list size and the position. The
 * first holder to be pre-drawn measures the banner image once and stores a shared size, then
 * rebinds every row so type 3 banners take that height. Clicks reach IDashboardCaller through the
 * card stored as the title view's tag, and updateCard and setData change the caller's own list in
 * place before refreshing all rows.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;

import com.squareup.picasso.Picasso;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class DashboardRecyclerViewAdapter extends RecyclerView.Adapter<DashboardRecyclerViewAdapter.ViewHolder> {

  /**
   * This is the same list object the caller passed in, not a copy, so updateCard and setData also
   * change the caller's list.
   */
  private List<LoginEntity.Card> mData;
  private LayoutInflater mInflater;
  private Context mContext;
  private IDashboardCaller mCaller;
  /**
   * Banner image size shared by every holder. Both stay 0 until the first onPreDraw measures them,
   * and the height is always derived as 45% of the width.
   */
  private int mWidth, mHeight;
  /**
   * Value that marks a flag as set; it is compared against both orientacao and carregar.
   */
  private static final int SIM = 1;

  // data is passed into the constructor
  public DashboardRecyclerViewAdapter(Context context, List<LoginEntity.Card> data, IDashboardCaller iCaller) {
    this.mInflater = LayoutInflater.from(context);
    this.mData = data;
    this.mContext = context;
    this.mCaller = iCaller;
  }

  // inflates the card layout from xml when needed
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.layout_dashboard_cards, parent, false);
    return new ViewHolder(view);
  }

  // binds the card data to the views of each item
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LoginEntity.Card card = mData.get(position);
    // This starts as the row's current params. The first two branches replace them with fresh
    // params, while the last two edit the existing object.
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.linearLayout.getLayoutParams();

    //margens
    if (card.orientacao == SIM) {
      params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(24, 0, 24, 0);

      holder.linearLayout.setLayoutParams(params);
    } else if (mData.size() == 1) {
      // se tem apenas 1 card deve ocupar toda a tela
      params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.setMargins(24, 0, 24, 0);

      holder.linearLayout.setLayoutParams(params);
    } else if (position == 0) {

      // For the first of several cards, the width comes from a dimension resource and only the
      // left edge gets a 24px margin.
      params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.height_300);
      params.setMargins(24, 0, 0, 0);
      holder.linearLayout.setLayoutParams(params);

    } else {
      params.setMargins(0, 0, 0, 0);
      holder.linearLayout.setLayoutParams(params);
    }

    // The title is hidden while the card is loading, but the card is still stored as its tag so
    // that onClick can hand it to the caller.
    holder.titulo.setVisibility(card.carregar == SIM ? View.GONE : View.VISIBLE);
    holder.titulo.setText(!TextUtils.isEmpty(card.titulo) ? card.titulo : "");
    holder.titulo.setTag(card);


    // Holders are recycled across card types, so each branch hides the other two variants and
    // their shimmers. A tipo outside 1–3 leaves all visibilities as the previous binding set them.
    if (card.tipo == 1) {
      holder.cvTipo2.setVisibility(View.GONE);
      holder.cvTipo3.setVisibility(View.GONE);
      holder.shimmerLayoutTipo2.setVisibility(View.GONE);
      holder.shimmerLayoutTipo3.setVisibility(View.GONE);

      //mostrar shimmer de carregamento
      if (card.carregar == SIM) {
        holder.cvTipo1.setVisibility(View.GONE);
        holder.shimmerLayoutTipo1.setVisibility(View.VISIBLE);
        holder.shimmerLayoutTipo1.startShimmerAnimation();

      } else {

        startAnimation(View.VISIBLE, R.anim.main_fade_in, holder.cvTipo1);
        holder.shimmerLayoutTipo1.setVisibility(View.GONE);
        // An empty value makes these views INVISIBLE, which keeps their space; the tipo 2 texts
        // use GONE instead.
        setText(holder.cvTipo1_txt_1, card.getValor("DT"), View.INVISIBLE);
        setText(holder.cvTipo1_txt_2, card.getValor("PROC"), View.INVISIBLE);
        setText(holder.cvTipo1_txt_3, card.getValor("MEDICO"), View.INVISIBLE);
        setText(holder.cvTipo1_status, card.getValor("STATUS"), View.INVISIBLE);

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // unknown text.
        if (!TextUtils.isEmpty(card.getValor("STATUS_COR")))
          setColorStatus(holder.ll_status, Color.parseColor(card.getValor("STATUS_COR")), R.drawable.shape_button_primary_normal);
      }

    } else if (card.tipo == 2) {
      holder.cvTipo1.setVisibility(View.GONE);
      holder.cvTipo3.setVisibility(View.GONE);
      holder.shimmerLayoutTipo1.setVisibility(View.GONE);
      holder.shimmerLayoutTipo3.setVisibility(View.GONE);

      //mostrar shimmer de carregamento
      if (card.carregar == SIM) {
        holder.cvTipo2.setVisibility(View.GONE);
        holder.shimmerLayoutTipo2.setVisibility(View.VISIBLE);
        holder.shimmerLayoutTipo2.startShimmerAnimation();

      } else {

        startAnimation(View.VISIBLE, R.anim.main_fade_in, holder.cvTipo2);
        holder.shimmerLayoutTipo2.setVisibility(View.GONE);
        setText(holder.cvTipo2_txt_1, card.getValor("VALOR"), View.GONE);
        setText(holder.cvTipo2_txt_2, card.getValor("DETALHE"), View.GONE);

        // A result of 0 or less means there is no icon, and the view then becomes INVISIBLE so its
        // slot is kept.
        int logoId = DrawerLayoutEntity.getIconeServicos(card.servicoId, 2);
        if (logoId > 0) {
          holder.cvTipo2_icone.setImageDrawable(mContext.getResources().getDrawable(logoId));
          // SRC_IN keeps the icon's shape (its alpha) but paints it entirely in the white button
          // colour.
          holder.cvTipo2_icone.setColorFilter(ContextCompat.getColor(mContext, R.color.button_white_background), PorterDuff.Mode.SRC_IN);
          holder.cvTipo2_icone.setVisibility(View.VISIBLE);
        } else {
          holder.cvTipo2_icone.setVisibility(View.INVISIBLE);
        }

        // The single COR value colours both the value text and the icon background.
        String cor = card.getValor("COR");
        if (!TextUtils.isEmpty(cor)) {
          holder.cvTipo2_txt_1.setTextColor(Color.parseColor(cor));

          setCorTipo2(holder.cvTipo2_ll_icone, Color.parseColor(cor));
        }
      }

    } else if (card.tipo == 3) {
      holder.cvTipo1.setVisibility(View.GONE);
      holder.cvTipo2.setVisibility(View.GONE);
      holder.shimmerLayoutTipo1.setVisibility(View.GONE);
      holder.shimmerLayoutTipo2.setVisibility(View.GONE);

      //mostrar shimmer de carregamento
      if (card.carregar == SIM) {
        holder.cvTipo3.setVisibility(View.GONE);
        holder.shimmerLayoutTipo3.setVisibility(View.VISIBLE);
        holder.shimmerLayoutTipo3.startShimmerAnimation();

      } else {

        startAnimation(View.VISIBLE, R.anim.main_fade_in, holder.cvTipo3);
        holder.shimmerLayoutTipo3.setVisibility(View.GONE);

        String cor = card.getValor("COR");
        if (!TextUtils.isEmpty(cor)) {
          holder.rlTipo3.setBackgroundColor(Color.parseColor(cor));
        }

        setText(holder.cvTipo3_txt_banner, card.getValor("DETALHE"), View.INVISIBLE);

        String img = card.getValor("IMG");
        if (!TextUtils.isEmpty(img)) {
          // Picasso loads the image asynchronously, so the banner may show the previous image
          // until the load completes.
          Picasso.get().load(img).into(holder.cvTipo3_image);
        }

        // The height is applied only once onPreDraw has measured a size. That measurement triggers
        // notifyDataSetChanged, which runs this binding again.
        if (mWidth > 0 && mHeight > 0) {
          holder.cvTipo3_image.getLayoutParams().height = mHeight;
          holder.cvTipo3_image.requestLayout();
        }
      }

    }
  }

  /**
   * Loads the animation, forces a 200ms duration, attaches it and applies the visibility. If the
   * view is null or no animation loads, it returns without changing visibility.
   */
  private void startAnimation(int visibility, int idResAnimation, View v) {
    if (v == null)
      return;

    Animation anim = AnimationUtils.loadAnimation(mContext, idResAnimation);
    if (anim == null)
      return;

    anim.setDuration(200);
    v.setAnimation(anim);
    v.setVisibility(visibility);
    anim.start();
  }

  /**
   * Replaces the first card whose servicoId matches, or removes it when card is null. The break is
   * required because a removal shifts the later indices. With no match the list is unchanged, but
   * every row is still rebound.
   */
  public void updateCard(int idServico, LoginEntity.Card card) {
    if (mData == null) {
      return;
    }
    for (int i = 0; i < mData.size(); i++) {
      if (mData.get(i).servicoId == idServico) {
        if (card != null) {
          mData.set(i, card);
        } else {
          mData.remove(i);
        }
        break;
      }
    }
    notifyDataSetChanged();
  }

  private void setColorStatus(LinearLayout ll_status, int cor, int drawable) {
    // The cast requires the resource to be a shape drawable. mutate() gives this instance its own
    // state, so setColor does not recolour other views that use the same resource.
    GradientDrawable sd = (GradientDrawable) mContext.getResources().getDrawable(drawable);
    sd.mutate();
    sd.setColor(cor);
    ll_status.setBackgroundDrawable(sd);
  }

  private void setCorTipo2(LinearLayout ll_icone, int cor) {
    ll_icone.setBackgroundColor(cor);
  }

  /**
   * A non-empty value is written and shown. A null or empty value leaves the old text in the view
   * and applies visibilidade, so the caller picks between INVISIBLE and GONE.
   */
  public void setText(TextView view, String value, int visibilidade) {
    if (!TextUtils.isEmpty(value)) {
      view.setText(value);
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(visibilidade);
    }
  }

  // total number of cards
  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * A null list is ignored. Otherwise the contents of the shared list, which is also the caller's,
   * are replaced and all rows are rebound.
   */
  public void setData(List<LoginEntity.Card> lista) {
    if (lista == null) {
      return;
    }
    mData.clear();
    mData.addAll(lista);
    notifyDataSetChanged();
  }

  // stores and recycles views as they are scrolled off screen
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Views for all three variants and their shimmers are looked up once per holder; binding only
     * toggles which ones are visible.
     */
    ShimmerLayout shimmerLayoutTipo1, shimmerLayoutTipo2, shimmerLayoutTipo3;
    LinearLayout linearLayout;
    TextView titulo;

    CardView cvTipo1;
    TextView cvTipo1_txt_1;
    TextView cvTipo1_txt_2;
    TextView cvTipo1_txt_3;
    LinearLayout ll_status;
    TextView cvTipo1_status;

    CardView cvTipo2;
    TextView cvTipo2_txt_1;
    TextView cvTipo2_txt_2;
    ImageView cvTipo2_icone;
    LinearLayout cvTipo2_ll_icone;

    CardView cvTipo3;
    RelativeLayout rlTipo3;
    ImageView cvTipo3_image;
    TextView cvTipo3_txt_banner;

    ViewHolder(View itemView) {
      super(itemView);

      shimmerLayoutTipo1 = itemView.findViewById(R.id.shimmer_layout_tipo1);
      shimmerLayoutTipo2 = itemView.findViewById(R.id.shimmer_layout_tipo2);
      shimmerLayoutTipo3 = itemView.findViewById(R.id.shimmer_layout_tipo3);

      linearLayout = itemView.findViewById(R.id.ll_dash_card);
      titulo = itemView.findViewById(R.id.txt_titulo);

      cvTipo1 = itemView.findViewById(R.id.card_view_tipo1);
      cvTipo1_txt_1 = itemView.findViewById(R.id.txt_1);
      cvTipo1_txt_2 = itemView.findViewById(R.id.txt_2);
      cvTipo1_txt_3 = itemView.findViewById(R.id.txt_3);
      ll_status = itemView.findViewById(R.id.ll_status);
      cvTipo1_status = itemView.findViewById(R.id.txt_status);

      cvTipo2 = itemView.findViewById(R.id.card_view_tipo2);
      cvTipo2_txt_1 = itemView.findViewById(R.id.cv_tipo2_txt_1);
      cvTipo2_txt_2 = itemView.findViewById(R.id.cv_tipo2_txt_2);
      cvTipo2_icone = itemView.findViewById(R.id.cv_tipo2_icone);
      cvTipo2_ll_icone = itemView.findViewById(R.id.ll_icone);

      cvTipo3 = itemView.findViewById(R.id.card_view_tipo3);
      rlTipo3 = itemView.findViewById(R.id.rl_banner);
      cvTipo3_image = itemView.findViewById(R.id.img_banner);
      cvTipo3_txt_banner = itemView.findViewById(R.id.txt_banner);

      //mede o banner para calcular a altura da imagem
      cvTipo3_image.getViewTreeObserver().addOnPreDrawListener(this);

      // The listener covers the whole row, not just the card view.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      if (mCaller != null) {
        // The title is searched inside the clicked row, so its tag is the card from the latest
        // binding, which may be a loading placeholder.
        TextView titulo = view.findViewById(R.id.txt_titulo);
        if (titulo != null) {
          mCaller.onClickCard((LoginEntity.Card) titulo.getTag());
        }
      }
    }

    @Override
    public boolean onPreDraw() {
      if (cvTipo3_image == null) {
        return true;
      }

      // Only a run that finds both sizes still 0 measures. The measured height is discarded and
      // recomputed from the width: a width of 1000 gives a height of 450. A width of 0 leaves both
      // at 0, so a later holder's listener can try again.
      if (mWidth == 0 && mHeight == 0) {
        mHeight = cvTipo3_image.getMeasuredHeight();
        mWidth = cvTipo3_image.getMeasuredWidth();
        mHeight = (int) (mWidth * 0.45);

        if (mWidth > 0 && mHeight > 0) {
          // Rebinds every row so the sized branch in onBindViewHolder takes effect.
          notifyDataSetChanged();
        }
      }

      // Each holder's listener runs once and is removed even when no size was stored. Returning
      // true lets the frame draw.
      cvTipo3_image.getViewTreeObserver().removeOnPreDrawListener(this);
      return true;
    }

  }


  // convenience method for getting data at click position
  public LoginEntity.Card getItem(int id) {
    // Indexes directly into the list, so an out-of-range id throws IndexOutOfBoundsException.
    return mData.get(id);
  }

  /**
   * Receives the card taken from the clicked row's title tag.
   */
  public interface IDashboardCaller {
    void onClickCard(LoginEntity.Card card);

  }


}
