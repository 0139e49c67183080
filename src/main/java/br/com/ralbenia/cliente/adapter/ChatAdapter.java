/*
 * Feeds a chat list view with messages and picks one of two bubble layouts depending on whether a
 * message came from an attendant. Two lists are kept. mPostValues is the list the base adapter
 * displays, and mPostOginal is a separate ArrayList copy used as the base when merging server
 * refreshes. setPosts, setOldPosts and the empty-base branch of setReloadPosts rebuild both lists,
 * while addPost, updateId and updateStatus change only the displayed one. addPost returns the
 * index of the new message so that updateId and updateStatus can later patch that same entry. A
 * long press on a message that has a post id reports the id through IChatAdapterCaller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatEntity.Data> {

    /**
     * Shared with ArrayAdapter through the constructor; this is the list getView reads.
     */
    private List<ChatEntity.Data> mPostValues;
    /**
     * Merge base for setReloadPosts; its last element marks the newest message already known.
     */
    private List<ChatEntity.Data> mPostOginal;
    private LayoutInflater mInflater;

    private Bitmap mBitmapDestination;
    private Bitmap mBitmapMy;
    private IChatAdapterCaller caller;

    static class RecordHolder {
        public LinearLayout container_message;
        public TextView nome;
        public TextView data_hora;
        public TextView text;
        public long postId;
        public TextView msg_inicio;
        public TextView data;
        public TextView hora;
    }

    public ChatAdapter(Context context, List<ChatEntity.Data> data, IChatAdapterCaller chatCaller) {
        super(context, R.layout.layout_minha_mensagem, data);

        mPostValues = data;
        // The cast requires the caller to pass an ArrayList. clone makes a shallow copy, so both
        // lists hold the same message objects but can grow independently.
        mPostOginal = (List<ChatEntity.Data>)((ArrayList<ChatEntity.Data>) data).clone();
        caller = chatCaller;

        mBitmapMy = null;
        mBitmapDestination = null;

        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ChatAdapter.RecordHolder holder = null;
        ChatEntity.Data record = mPostValues.get(position);
        // a new view is always inflated, since each message type uses its own layout
        if (!record.atendente) {
            //mensagem do paciente (minha)
            view = mInflater.inflate(R.layout.layout_minha_mensagem, parent, false);

            holder = new ChatAdapter.RecordHolder();

            holder.container_message = (LinearLayout) view.findViewById(R.id.container_message);
            holder.nome = (TextView) view.findViewById(R.id.message_nome);
            holder.data_hora = (TextView) view.findViewById(R.id.message_data_hora);
            holder.text = (TextView) view.findViewById(R.id.message_text);

            holder.container_message.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The container's tag is the post id set in getView. Initial messages never
                    // get one, so a long press on them does nothing. Returning false leaves the
                    // event unconsumed.
                    Long ptpId = (Long) view.getTag();
                    if(ptpId != null)
                    {
                        caller.onPrivateConversation(ptpId);
                    }
                    return false;
                }
            });

            view.setTag(R.id.tag_my_message, holder);
        } else if (record.atendente) {
            //mensagem do atendente
            view = mInflater.inflate(R.layout.layout_destinatario_mensagem, parent, false);

            holder = new ChatAdapter.RecordHolder();
            holder.container_message = (LinearLayout) view.findViewById(R.id.container_message);
            holder.nome = (TextView) view.findViewById(R.id.message_nome);
            holder.data_hora = (TextView) view.findViewById(R.id.message_data_hora);
            holder.text = (TextView) view.findViewById(R.id.message_text);

            holder.container_message.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Long ptpId = (Long) view.getTag();
                    if(ptpId != null)
                    {
                        caller.onPrivateConversation(ptpId);
                    }
                    return false;
                }
            });
            view.setTag(R.id.tag_destination_message, holder);
        }

        // The initial message has no views of its own: it fills the bubble's date, text and time.
        holder.msg_inicio = holder.text;
        holder.data = holder.nome;
        holder.hora = holder.data_hora;
        if (record.msgInicial) {
            holder.msg_inicio.setText(record.msg);
            holder.data.setText(record.data);
            holder.hora.setText(record.hora);
        } else {
            // Normal messages show date and time joined by one space in a single view.
            String strData = record.data + " " + record.hora;
            holder.data_hora.setText(strData);

            holder.nome.setText(record.nome);
            holder.text.setText(record.msg);
            // This post id is what both long-press handlers read.
            holder.container_message.setTag(record.postId);
        }

        return view;
    }

    public long getPrimeiroPostId() {

        // Returns the id of the message at the top of the list, or 0 when the list is empty.
        if(mPostValues.size() > 0)
        {
            ChatEntity.Data record = mPostValues.get(0);

            return record.postId;
        }
        return 0;
    }
    protected void setImage(ImageView view,final String url, boolean my) {

        // Picks the own or the other side's cached bitmap; both start as null in the constructor.
        if (my) view.setImageBitmap(mBitmapMy);
        else view.setImageBitmap(mBitmapDestination);
    }

    public void setOldPosts(List<ChatEntity.Data> data){
        Log.d("MessageAdapter", "setData() limpa os dados e adiciona os novos");
        // Older messages go in front of the current ones. The merge base is then rebuilt from the
        // whole displayed list, so both lists keep the same order.
        mPostValues.addAll(0, data);
        //adiciona as mensagens na lista que vai guardar todos os dados.
        mPostOginal.clear();
        mPostOginal = (List<ChatEntity.Data>)((ArrayList<ChatEntity.Data>) mPostValues).clone();
        notifyDataSetChanged();
    }

    public void setPosts(List<ChatEntity.Data> data){
        Log.d("MessageAdapter", "setData() limpa os dados e adiciona os novos");
        // Replaces everything. The base becomes a copy of the incoming list, which again must be
        // an ArrayList.
        mPostValues.clear();
        mPostValues.addAll(data);
        //adiciona as mensagens na lista que vai guardar todos os dados.
        mPostOginal.clear();
        mPostOginal = (List<ChatEntity.Data>)((ArrayList<ChatEntity.Data>) data).clone();
        notifyDataSetChanged();
    }

    public int addPost(ChatEntity.Data record){
        Log.d("MessageAdapter", "addData() adiciona uma nova mensagem no final da lista.");
        // The returned index is the slot the message lands in; for example, a list of five returns
        // 5. Callers pass it back to updateId or updateStatus. The message is not added to
        // mPostOginal.
        int index = mPostValues.size();
        mPostValues.add(record);
        notifyDataSetChanged();
        return index;
    }

    public void updateId(int index, long id) {
        if(mPostValues != null && index >= 0 && index < mPostValues.size()) {
            ChatEntity.Data noticia = mPostValues.get(index);
            // Only a message whose id is still -1 is updated, and its data text is cleared. An
            // entry that already has an id is left alone and only logged.
            if(noticia.postId == -1)
            {
                noticia.postId = id;
                noticia.data = "";
                mPostValues.set(index, noticia);
                notifyDataSetChanged();
            }
            else {
                Log.d("MessageAdapter", "ERRO INDEX NEW POST");
            }
        }
    }

    public void updateStatus(int index, String status) {
        if(mPostValues != null && index >= 0 && index < mPostValues.size()) {
            ChatEntity.Data noticia = mPostValues.get(index);

            // The status goes into the date field, which getView shows before the time. For
            // example, status "enviado" with hora "10:32" displays "enviado 10:32".
            noticia.data = status;
            mPostValues.set(index, noticia);
            notifyDataSetChanged();
           }
    }
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    public boolean setReloadPosts(List<ChatEntity.Data> data){

        // Becomes true only when at least one message newer than the base was appended, which
        // tells the caller to scroll to the end.
        boolean scrollDown = false;
        // With no base, the server list simply replaces everything.
        if(mPostOginal.size() > 0)
        {
            //pega o último indice da lista que está como base (no adapter)
            int indiceBase = mPostOginal.size() - 1;
            // The base index must also fall inside the displayed list. Otherwise nothing is
            // appended, though the matching pass below still runs.
            if (indiceBase >= 0 && indiceBase < mPostValues.size()) {

                //pega a msg de base no adapter
                ChatEntity.Data mesg = mPostOginal.get(indiceBase);

                //percorre a lista vinda do servidor
                for (ChatEntity.Data chat : data) {

                    //Compara a id da msg vinda do servidor com o id da msg base do adapter, se for maior, insere no adapter.
                    if(chat.postId > mesg.postId) {
                        // Newer messages are appended in the order data lists them; ids equal to
                        // or below the base's are not added here.
                        mPostOginal.add(chat);
                        scrollDown = true;
                    }
                }
            }

            // Walks both lists back from their ends in step and replaces a base entry with the
            // server copy when the ids at the same distance from the end match. Example: base ids
            // [8,9,10,11] and data [10,11,12]. 12 is appended above, then the pairs (12,12),
            // (11,11) and (10,10) match and are replaced. The loop stops when data runs out.
            int i = data.size() - 1;
            int j = mPostOginal.size() - 1;
            while(i >= 0 && i != -1 && j >= 0 && j != -1)
            {
                //compara as mensagens e modifica a informação de ja visto entre elas.
                ChatEntity.Data msgNovaSemEdicao = data.get(i);
                ChatEntity.Data msgNovaComEdicao = mPostOginal.get(j);
                if(msgNovaSemEdicao.postId == msgNovaComEdicao.postId)
                {
                    mPostOginal.set(j, msgNovaSemEdicao);
                }
                i--;
                j--;
            }

            // The displayed list is rebuilt from the merged base, so entries present only in
            // mPostValues, such as ones added through addPost, are no longer shown.
            mPostValues.clear();
            mPostValues.addAll(mPostOginal);
            Log.d("MessageAdapter", "TAMANHO DA LIST DE DADOS = " + mPostValues.size());

            notifyDataSetChanged();

        }
        else
        {
            // With an empty base and an empty server list, nothing changes and false is returned.
            if(data.size() > 0) {
                mPostValues.clear();
                mPostValues.addAll(data);
                //adiciona as mensagens na lista que vai guardar todos os dados.
                mPostOginal.clear();
                mPostOginal = (List<ChatEntity.Data>) ((ArrayList<ChatEntity.Data>) data).clone();
                notifyDataSetChanged();
            }
        }

        return scrollDown;
    }
}
