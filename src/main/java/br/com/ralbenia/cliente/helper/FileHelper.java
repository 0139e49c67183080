/*
 * Static file and image helpers, with instance state in none of them. The Base64 pair works
 * together: encodeFileToBase64Binary reads a whole file into one unwrapped string, and
 * saveFileBase64 decodes such a string into a file, which salvaArquivoPDF uses to save a PDF into
 * the downloads folder. resizeImage rewrites a photo in place. getMimeType, getBitmap, isPDF and
 * FormatStringSize each turn a name, text, file or number into a type, QR bitmap, check or label.
 */
package br.com.ralbenia.cliente.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File work: Base64 in and out, copies, photo resizing, saved PDFs, MIME types and QR codes.
 */
public class FileHelper {

    public static String encodeFileToBase64Binary(String path) throws IOException {
        File file = new File(path);
        // The whole file is held in memory, with its length cast to int, and read in one pass.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int lidos = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends early.
            while (lidos < bytes.length) {
                int n = in.read(bytes, lidos, bytes.length - lidos);
                if (n < 0) {
                    break;
                }
                lidos += n;
            }
        }
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static void saveFileBase64(String base64, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }

    public static void copy(String origem, String destino) throws IOException {
        // Copying a file onto itself would truncate the source when the output stream opens, so
        // matching canonical paths return at once.
        if (new File(origem).getCanonicalPath().equals(new File(destino).getCanonicalPath())) {
            return;
        }
        try (InputStream in = new FileInputStream(origem); OutputStream out = new FileOutputStream(destino)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     * Shrinks the picture in place so its larger side is at most maxSize, turned upright by its
     * EXIF orientation. A smaller picture is left as it is.
     */
    public static void resizeImage(String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without keeping any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maior = Math.max(options.outWidth, options.outHeight);
        if (maior <= maxSize) {
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Picks the largest power-of-two sample size that keeps the long side at or above maxSize.
        // With a long side of 3000 and maxSize 1000, 3000/2 = 1500 gives 2, while 3000/4 = 750
        // stops the loop, so the decode is about 1500 pixels and the matrix scales that to 1000.
        while (maior / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded is left untouched.
        if (bitmap == null) {
            return;
        }
        // The scale comes from the decoded size, because the sample size alone seldom lands on
        // maxSize exactly.
        float escala = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (escala < 1) {
            matrix.postScale(escala, escala);
        }
        // Only the 90, 180 and 270 rotations are applied; mirrored or missing orientations keep
        // the pixels as decoded.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // A .png keeps PNG (the quality 90 has no effect there), and any other name is written as
        // JPEG over the same path.
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        try (OutputStream out = new FileOutputStream(path)) {
            resized.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Saves a PDF given in Base64 into the downloads folder and returns its path.
     */
    public static String salvaArquivoPDF(ProgressAppCompatActivity activity, String nome, String file64) throws IOException {
        // getName drops any folders, so "docs/x" becomes "x", and an empty name becomes "arquivo",
        // which then gets ".pdf".
        String nomeArquivo = new File(TextUtils.isEmpty(nome) ? "arquivo" : nome).getName();
        if (!nomeArquivo.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            nomeArquivo += ".pdf";
        }
        File file = new File(FileUtilsHelper.getPathTo(nomeArquivo));
        file.getParentFile().mkdirs();
        // Any earlier file with that name is replaced.
        if (file.exists()) {
            file.delete();
        }
        saveFileBase64(file64, file);
        return file.getAbsolutePath();
    }

    /**
     * MIME type from a file name's extension; a value that already is a MIME type is returned as
     * it is.
     */
    public static String getMimeType(String fileName) {
        // Null or empty input comes back unchanged, and so does anything with a '/', which is
        // taken as a MIME type already.
        if (TextUtils.isEmpty(fileName) || fileName.contains("/")) {
            return fileName;
        }
        // Spaces are turned into underscores because the URL-based lookup may find no extension in
        // a name with spaces. When it still finds none, the text after the last dot is used, and
        // FileUtilsHelper lowercases it and returns null for an unknown type.
        String extensao = MimeTypeMap.getFileExtensionFromUrl(fileName.replace(" ", "_"));
        if (TextUtils.isEmpty(extensao) && fileName.contains(".")) {
            extensao = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return FileUtilsHelper.getMimeTypeFromExtension(extensao);
    }

    /**
     * QR code of the text, black on white, or null when there is no text.
     */
    public static Bitmap getBitmap(String texto, int margem, int largura, int altura) {
        if (TextUtils.isEmpty(texto)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The margin is the quiet zone around the code, in modules, as ZXing takes it.
        hints.put(EncodeHintType.MARGIN, margem);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, largura, altura, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The matrix is indexed x, y, while the pixel array is row-major, which gives
                    // y * w + x.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * True when the file starts with the PDF signature "%PDF".
     */
    public static boolean isPDF(String path) {
        byte[] cabecalho = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // A file shorter than four bytes gives a short read, so it counts as not a PDF.
            return in.read(cabecalho) == 4 && new String(cabecalho, "US-ASCII").equals("%PDF");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Size in bytes written as B, KB, MB or GB, e.g. 1536 gives "1,5 KB".
     */
    public static String FormatStringSize(long tamanho) {
        if (tamanho < 1024) {
            return tamanho + " B";
        }
        String[] unidades = {"KB", "MB", "GB"};
        double valor = tamanho;
        int i = -1;
        do {
            valor /= 1024;
            i++;
        } while (valor >= 1024 && i < unidades.length - 1);
        return String.format(new Locale("pt", "BR"), "%.1f %s", valor, unidades[i]);
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
