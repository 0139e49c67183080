/*
 * Builds photo slots by hand into a given LinearLayout: one inflated slot per FotoHolder, then one
 * trailing empty slot for adding a photo. Each slot's buttons carry their position and holder as
 * tags and pass them to IFotoCaller when tapped. Thumbnails are decoded downsampled from pathFoto
 * and rotated to match their EXIF orientation. setData only replaces the list, so loadView must
 * run afterward to refresh the slots.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.SolicitacaoAutorizacaoActivity;
import br.com.ralbenia.cliente.helper.FileHelper;

import java.io.IOException;
import java.util.List;

public class FotoAdapter {

    public Context mContext;
    public List<SolicitacaoAutorizacaoActivity.FotoHolder> mData;
    public LayoutInflater mInflater;
    public LinearLayout mContainer;
    public IFotoCaller mCaller;


    public FotoAdapter(Context context, List<SolicitacaoAutorizacaoActivity.FotoHolder> data, LinearLayout container, IFotoCaller caller) {
        this.mContext = context;
        this.mData = data;
        this.mCaller = caller;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContainer = container;
    }

    public void loadView() {

        if (mContainer == null)
            return;
        // Clearing first keeps repeated calls from duplicating slots.
        mContainer.removeAllViews();
        int index = 0;
        if (mData != null && mData.size() > 0) {
            for (SolicitacaoAutorizacaoActivity.FotoHolder foto : mData) {
                mContainer.addView(addLayout(index, foto));
                index++;
            }
        }
        // The extra slot always comes last. With 2 photos, the slots are indexes 0 and 1, plus the
        // add slot at 2.
        mContainer.addView(addLayout(index, null));


    }

    private View addLayout(int index, SolicitacaoAutorizacaoActivity.FotoHolder foto) {
        View layout;
        layout = mInflater.inflate(R.layout.layout_list_foto, null, false);

        if (foto != null) {
            // The edit and delete controls are shown only when the holder has a path.
            if (!TextUtils.isEmpty(foto.pathFoto)) {
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.container_controle_fotos);
                linearLayout.setVisibility(View.VISIBLE);
            }

            ImageButton delete = (ImageButton) layout.findViewById(R.id.delete_foto);
            // Position and entity are stored on the button, so the listener reads them when
            // clicked rather than capturing them.
            delete.setTag(R.id.tag_entity, foto);
            delete.setTag(R.id.tag_position, index);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickExcluir((Integer) v.getTag(R.id.tag_position), (SolicitacaoAutorizacaoActivity.FotoHolder) v.getTag(R.id.tag_entity));
                }
            });

            ImageButton tirarFoto = (ImageButton) layout.findViewById(R.id.tirar_foto);
            Bitmap bitmap = getPhoto(foto.pathFoto);
            if (bitmap != null) {
                tirarFoto.setImageBitmap(bitmap);
            }
            tirarFoto.setTag(R.id.tag_entity, foto);
            tirarFoto.setTag(R.id.tag_position, index);

            tirarFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickFoto((Integer) v.getTag(R.id.tag_position), (SolicitacaoAutorizacaoActivity.FotoHolder) v.getTag(R.id.tag_entity));
                }
            });

            // Edit and the thumbnail make the same onClickFoto call with the same arguments.
            ImageButton editarFoto = (ImageButton) layout.findViewById(R.id.editar_foto);
            editarFoto.setTag(R.id.tag_entity, foto);
            editarFoto.setTag(R.id.tag_position, index);

            editarFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCaller.onClickFoto((Integer) v.getTag(R.id.tag_position), (SolicitacaoAutorizacaoActivity.FotoHolder) v.getTag(R.id.tag_entity));
                }
            });

        } else {
            ImageButton tirarFoto = (ImageButton) layout.findViewById(R.id.tirar_foto);
            tirarFoto.setTag(R.id.tag_position, index);
            tirarFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty slot sends a null holder, which marks a new photo.
                    mCaller.onClickFoto((Integer) v.getTag(R.id.tag_position), null);
                }
            });
        }
        return layout;
    }

    public void setData(List<SolicitacaoAutorizacaoActivity.FotoHolder> lista) {
        // Changes the caller's list in place and does not touch the views.
        mData.clear();
        mData.addAll(lista);

    }


    private Bitmap getPhoto(String pathFoto) {
        if (pathFoto == null)
            return null;

        int targetW = mContext.getResources().getDimensionPixelSize(R.dimen.foto_width);
        int targetH = mContext.getResources().getDimensionPixelSize(R.dimen.foto_height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathFoto, options);

        int photoW = options.outWidth;
        int photoH = options.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = 1;
        if (targetW > 0 || targetH > 0) {
            // Integer division: a 4000x3000 photo with a 400x400 target gives min(10, 7) = 7.
            // BitmapFactory uses powers of two for the sample size and treats values of 1 or less,
            // including 0 for small photos, as 1.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        }

        // Decode the image file, downsampled by the scale factor
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(pathFoto, options);
        // Rotation runs after decoding, on the smaller bitmap.
        bitmap = rotateBitmap(bitmap, pathFoto);
        return bitmap;
    }

    private Bitmap rotateBitmap(Bitmap source, String pathFoto) {
        Bitmap bitmap = source;
        try {
            ExifInterface ei = new ExifInterface(pathFoto);
            // A missing tag reads as normal. That case, and any orientation other than the three
            // rotations, returns the bitmap unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = FileHelper.rotateBitmap(source, 90.0F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = FileHelper.rotateBitmap(source, 180.0F);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = FileHelper.rotateBitmap(source, 270.0F);
                    break;
            }
        } catch (IOException e) {
            // When EXIF cannot be read, the decoded bitmap is returned without rotation.
            e.printStackTrace();
        }
        return bitmap;
    }
}
