/*
 * Shows dashboard rows vertically, each MenuHorizontal drawn as a horizontal ShimmerRecyclerViewX
 * with its own DashboardRecyclerViewAdapter holding that row's cards. A card tap goes from the
 * nested adapter to the holder's onClickCard and then out to ICardsDashboardRecyclerViewCaller.
 * mData is the caller's list, changed in place by setData, updateCard and updateCardV2. The two
 * update methods edit one row's cards and then refresh. If the row count changed, or in V2 a card
 * moved to another row, they call notifyDataSetChanged on the whole list. Otherwise they refresh
 * only the nested adapter of the holder passed in.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CardEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;

import com.mikelau.views.shimmer.ShimmerRecyclerViewX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardsDashboardRecyclerViewAdapter extends RecyclerView.Adapter<CardsDashboardRecyclerViewAdapter.MyViewHolder> {
    // Attributes
    private List<LoginEntity.MenuHorizontal> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ICardsDashboardRecyclerViewCaller mCaller;
    // Constructor
    public CardsDashboardRecyclerViewAdapter(Context context, List<LoginEntity.MenuHorizontal> data, ICardsDashboardRecyclerViewCaller caller) {
        this.mData = data;
        this.mCaller = caller;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    // ----------------------------------------------------------------------------------------------------------------------
    // Callbacks
    // ----------------------------------------------------------------------------------------------------------------------
    public interface ICardsDashboardRecyclerViewCaller {
        public void onClick(LoginEntity.Card card);
    }
    // ----------------------------------------------------------------------------------------------------------------------
    // View Holder Class
    // ----------------------------------------------------------------------------------------------------------------------
     public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DashboardRecyclerViewAdapter.IDashboardCaller {
        // Variables
        public DashboardRecyclerViewAdapter adapter;
        // Views
        public ShimmerRecyclerViewX rv_cards;
        // Contructor
        public MyViewHolder(View view) {
            // Each holder owns a nested adapter created with an empty list; onBindViewHolder fills
            // it later, so one holder can show different rows over time.
            super(view);
            rv_cards = (ShimmerRecyclerViewX) view.findViewById(R.id.rv_cards);
            rv_cards.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The holder is passed as the IDashboardCaller, so taps on nested cards come back to
            // onClickCard.
            adapter = new DashboardRecyclerViewAdapter(mContext, new ArrayList<LoginEntity.Card>(), this);
            rv_cards.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
        }

         @Override
         public void onClickCard(LoginEntity.Card card) {
             mCaller.onClick(card);
         }
     }
    // ----------------------------------------------------------------------------------------------------------------------
    // Recycle View Class Methods
    // ----------------------------------------------------------------------------------------------------------------------
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_cards_dashboard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LoginEntity.MenuHorizontal menuHorizontal = mData.get(position);
        // A recycled holder has its nested adapter's cards replaced with the cards of the row now
        // at this position.
        holder.adapter.setData(menuHorizontal.cards);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    // ----------------------------------------------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------------------------------------------
    public void setData(List<LoginEntity.MenuHorizontal> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * linha is an index into mData. The first card whose servicoId matches is replaced by newCard,
     * or removed when newCard is null. The row itself is removed if that leaves it empty. An
     * out-of-range linha or a null mData changes nothing, and no match leaves the data as it was.
     */
    public void updateCard(int linha, int servicoId, LoginEntity.Card newCard, MyViewHolder holder) {
        if (mData != null) {
            if (linha >= 0 && linha < mData.size()) {
                // The count changes only when removing a card empties and drops its row.
                int oldCount = getItemCount();

                LoginEntity.MenuHorizontal menuHorizontal = mData.get(linha);

                for (int i=0; i<menuHorizontal.cards.size(); i++) {
                    if (menuHorizontal.cards.get(i).servicoId == servicoId) {
                        if (newCard != null) {
                            menuHorizontal.cards.set(i, newCard);
                        } else {
                            menuHorizontal.cards.remove(i);
                            if (menuHorizontal.cards == null || menuHorizontal.cards.size() == 0) {
                                mData.remove(linha);
                            }
                        }
                        break;
                    }

                }

                int newCount = getItemCount();

                // For example, removing the last card of row 1 out of 3 leaves 2 rows and forces a
                // full refresh. With the same count, only the given holder's nested adapter is
                // updated, and nothing is notified if holder is null.
                if (oldCount != newCount) {
                    notifyDataSetChanged();
                } else {
                    if (holder != null) {
                        holder.adapter.updateCard(servicoId, newCard);
                    }
                }

            }
        }
    }


    /**
     * Like updateCard, but it also moves a card whose linha field no longer matches its row's
     * linha field, and it re-sorts by ordem and linha. The parameter linha is a list index, while
     * MenuHorizontal.linha and Card.linha are row values compared with each other.
     */
    public void updateCardV2(int linha, int servicoId, LoginEntity.Card newCard, MyViewHolder holder) {
        if (mData != null) {
            if (linha >= 0 && linha < mData.size()) {
                int oldCount = getItemCount();
                boolean ordenar = false;
                boolean linhaAlterada = false;
                int linhasQueAlteraramCards = -1;

                LoginEntity.MenuHorizontal menuHorizontal = mData.get(linha);
                if (newCard != null) {

                    // A mismatch means the card belongs in another row: it is taken out of this
                    // row and added to the row whose linha value matches.
                    if (menuHorizontal.linha != newCard.linha) {
                        linhasQueAlteraramCards = linha;
                        for (int i=0;i<menuHorizontal.cards.size(); i++) {
                            if (menuHorizontal.cards.get(i).servicoId == newCard.servicoId) {
                                menuHorizontal.cards.remove(i);
                                break;
                            }
                        }

                        // If no row has the card's linha value, a one-card row is appended and the
                        // rows are re-sorted by linha. The index is reset to -1 because a single
                        // card needs no sorting.
                        boolean isLinhaFound = false;
                        // O card mudou de linha: a lista inteira precisa ser atualizada
                        ordenar = true;

                        for (int i=0;i<mData.size();i++) {
                            LoginEntity.MenuHorizontal menuHorizontalData = mData.get(i);

                            if (menuHorizontalData.linha == newCard.linha) {
                                linhasQueAlteraramCards = i;
                                menuHorizontalData.cards.add(newCard);
                                isLinhaFound = true;
                                break;
                            }

                        }
                        if (!isLinhaFound) {
                            linhasQueAlteraramCards = -1;
                            List<LoginEntity.Card> cards = new ArrayList<LoginEntity.Card>();
                            cards.add(newCard);
                            LoginEntity.MenuHorizontal menuHorizontalNew = new LoginEntity.MenuHorizontal(newCard.linha, cards);
                            mData.add(menuHorizontalNew);
                            linhaAlterada = true;
                        }
                    } else { // Não mudou a linha e já existe servicoId
                        for (int i=0; i<menuHorizontal.cards.size(); i++) {
                            LoginEntity.Card card = menuHorizontal.cards.get(i);
                            if (card.servicoId == newCard.servicoId) {
                                menuHorizontal.cards.set(i, newCard);
                                // Ordem foi modificada
                                if (card.ordem != newCard.ordem) {
                                    linhasQueAlteraramCards = linha;
                                }
                                break;
                            }
                        }
                    }
                } else { // Remove o serviço da linha
                    // Removal matches on the servicoId parameter, since newCard is null in this
                    // branch.
                    for (int i=0; i<menuHorizontal.cards.size(); i++) {
                        if (menuHorizontal.cards.get(i).servicoId == servicoId) {
                            menuHorizontal.cards.remove(i);
                            if (menuHorizontal.cards == null || menuHorizontal.cards.size() == 0) {
                                mData.remove(linha);
                            }
                        }
                    }

                }

                // OrdenarLinha algumas linhas foram modificadas
                if (linhasQueAlteraramCards >= 0 && linhasQueAlteraramCards < mData.size()) {
                    sortCard(mData.get(linhasQueAlteraramCards).cards);
                }

                // Ordenar também as linhas
                if (linhaAlterada) {
                    sortLinha(mData);
                }

                int newCount = getItemCount();

                // For example, a card moving from row value 1 to row value 2 sets ordenar and
                // refreshes everything. A same-row update with the same count instead hands the
                // nested adapter the full card list of row linha.
                if (oldCount != newCount || ordenar) {
                    notifyDataSetChanged();
                } else {
                    if (holder != null) {
                        holder.adapter.setData(mData.get(linha).cards);
                    }
                }

            }
        }
    }

    /**
     * Sorts rows by ascending linha; Collections.sort is stable, so rows with equal linha keep
     * their relative order.
     */
    private void sortLinha(List<LoginEntity.MenuHorizontal> list) {
        Collections.sort(list, new Comparator<LoginEntity.MenuHorizontal>() {
            @Override
            public int compare(LoginEntity.MenuHorizontal lhs, LoginEntity.MenuHorizontal rhs) {
                if (lhs.linha > rhs.linha)
                    return 1;
                else if (lhs.linha < rhs.linha)
                    return -1;
                return 0;
            }
        });
    }

    /**
     * Sorts cards by ascending ordem with the same stable tie behavior, e.g. ordem values 3, 1, 2
     * become 1, 2, 3.
     */
    private void sortCard(List<LoginEntity.Card> list) {
        Collections.sort(list, new Comparator<LoginEntity.Card>() {
            @Override
            public int compare(LoginEntity.Card lhs, LoginEntity.Card rhs) {
                if (lhs.ordem > rhs.ordem)
                    return 1;
                else if (lhs.ordem < rhs.ordem)
                    return -1;
                return 0;
            }
        });
    }

    private void setCardLinha(CardEntity card) {
        for (LoginEntity.MenuHorizontal menuHorizontal : mData) {
            for (LoginEntity.Card cardV1 : menuHorizontal.cards) {

            }
        }
    }
}
