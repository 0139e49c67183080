/*
 * Dialog that offers three choices and reports the choice to an iCameraClick as an index: 0 for
 * the first view, 1 for the second and 2 for the third. The listener comes from the Serializable
 * "camera" argument or from setCameraClick, and onResume sizes the window.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;

import java.io.Serializable;

public class CameraFragment extends DialogFragment {

    private iCameraClick cameraClick;

    public CameraFragment() {
    }

    /**
     * Extends Serializable so an implementation can be stored in the arguments Bundle under
     * "camera".
     */
    public interface iCameraClick extends Serializable{
        public void onClick(int option);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);

        // When arguments exist, this overwrites any listener set earlier through setCameraClick.
        if(getArguments()!=null)
            cameraClick = (iCameraClick) getArguments().getSerializable("camera");

        view.findViewById(R.id.cl_tirar_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraClick.onClick(0);
            }
        });

        view.findViewById(R.id.cl_selecionar_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraClick.onClick(1);
            }
        });

        view.findViewById(R.id.cl_selecionar_arquivo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraClick.onClick(2);
            }
        });

        getResources().getDisplayMetrics();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is 90% of screen width. For example, 1080 px gives percent 108 and a width of
        // 972 px, with height wrapping the content.
        int percent = (int) (getResources().getDisplayMetrics().widthPixels *0.10);
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - percent, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCameraClick(iCameraClick cameraClick) {
        this.cameraClick = cameraClick;
    }
}
