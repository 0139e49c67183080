/*
 * Adapts the specialty list to one-line rows that show each item's description, inflating a row
 * only when no recycled view is available.
 */
package br.com.lannevio.saobernardo.especialidade;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import br.com.lannevio.to.EspecialidadeConsultaTO;

import com.androidquery.AQuery;
import com.solusappv2.R;

import java.util.List;

public class EspecialidadeConsultaSaoBernardoAdapter extends ArrayAdapter<EspecialidadeConsultaTO> {
    public EspecialidadeConsultaSaoBernardoAdapter(@NonNull Context context, @NonNull List<EspecialidadeConsultaTO> objects) {
        // The layout id is 0 because getView inflates its own row layout and never uses the one
        // ArrayAdapter would create.
        super(context, 0, objects);
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // A recycled row is reused as it is, and only its text is rewritten for the new position.
        if( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate( R.layout.ly_item_listagem_1_linha, null );
        }

        EspecialidadeConsultaTO item = getItem( position );

        AQuery aq = new AQuery( convertView );
        aq.id( R.id.textView1 ).text( item.getDescricao() );

        return convertView;
    }
}
