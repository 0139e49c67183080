package br.com.ralbenia.cliente.helper;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Field checks (CPF, dates, phones, CEP, e-mail) and small text comparisons.
 */
public class Validacao {

    /**
     * Keeps only letters and digits, e.g. "(51) 3333-4444" gives "5133334444"; null gives "".
     */
    public static String removeCaracteresEspeciais(String texto) {
        // \p{L} and \p{N} also keep accented letters and non-ASCII digits.
        return texto == null ? "" : texto.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    private static String normaliza(String texto) {
        // NFD splits "ã" into "a" plus a combining mark, which \p{M} removes. Locale.ROOT avoids
        // locale-specific lowercasing such as the Turkish dotless i.
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * True when busca is in texto, ignoring case and accents.
     */
    public static boolean contains(String texto, String busca) {
        if (texto == null || busca == null) {
            return false;
        }
        return normaliza(texto).contains(normaliza(busca));
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        // A null a gives false, even when b is also null.
        return a != null && a.equalsIgnoreCase(b);
    }

    public static boolean isNumeric(String texto) {
        return !TextUtils.isEmpty(texto) && texto.matches("\\d+");
    }

    /**
     * CPF with or without mask: 11 digits, not all equal, both check digits right.
     */
    public static boolean isCPF(String cpf) {
        String num = cpf == null ? "" : cpf.replaceAll("\\D", "");
        // Repeated digits such as 111.111.111-11 pass the check-digit arithmetic, so they are
        // refused first.
        if (num.length() != 11 || num.matches("(\\d)\\1{10}")) {
            return false;
        }
        // For dv 9, the first 9 digits are weighted 10 down to 2. For dv 10, the first 10 digits,
        // including the first check digit, are weighted 11 down to 2.
        for (int dv = 9; dv <= 10; dv++) {
            int soma = 0;
            for (int i = 0; i < dv; i++) {
                soma += (num.charAt(i) - '0') * (dv + 1 - i);
            }
            // For example, a soma of 295 gives 2950 % 11 = 2. A remainder of 10 becomes digit 0.
            int resto = (soma * 10) % 11;
            if (resto == 10) {
                resto = 0;
            }
            if (resto != num.charAt(dv) - '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * dd/MM/yyyy, an existing date, not in the future and not before 1900.
     */
    public static boolean validaDataNascimento(String data) {
        // The regex runs first because parse accepts trailing text and short fields such as
        // "1/2/2000".
        if (data == null || !data.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Non-lenient parsing refuses 31/02/2000 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(data.trim());
            return !date.after(new Date()) && !date.before(format.parse("01/01/1900"));
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean validaImagem(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("image/");
    }

    /**
     * Phone with or without area code: 8 to 11 digits.
     */
    public static boolean validaTelefone(String telefone) {
        String num = telefone == null ? "" : telefone.replaceAll("\\D", "");
        return num.length() >= 8 && num.length() <= 11;
    }

    /**
     * Phone with area code: DDD 11-99 (no zero) plus 8 digits, or 9 digits starting with 9.
     */
    public static boolean validaTelefoneDDD(String telefone) {
        String num = telefone == null ? "" : telefone.replaceAll("\\D", "");
        // [1-9]{2} refuses area codes containing a zero, such as 01 or 10. They must be followed
        // by 8 or 9 digits.
        if (!num.matches("[1-9]{2}\\d{8,9}")) {
            return false;
        }
        // An 11-digit number must be a mobile, with 9 as its third digit; a 10-digit number may
        // start with any digit.
        return num.length() == 10 || num.charAt(2) == '9';
    }

    public static boolean validaCep(String cep) {
        String num = cep == null ? "" : cep.replaceAll("\\D", "");
        return num.length() == 8 && !num.equals("00000000");
    }

    public static boolean isValidaEmail(String email) {
        // Trimmed so that stray spaces from the keyboard do not fail the match.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
