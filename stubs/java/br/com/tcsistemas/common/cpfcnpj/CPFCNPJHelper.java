// Replacement written for this project for br.com.tcsistemas.common (cpfcnpj), which can't be had here.
package br.com.tcsistemas.common.cpfcnpj;

import br.com.ralbenia.cliente.helper.Validacao;

/** CPF and CNPJ check digits and the CPF mask. */
public class CPFCNPJHelper {

    public static boolean validaCPF(String cpf) {
        return Validacao.isCPF(cpf);
    }

    /** 14 digits (mask allowed), not all equal, both check digits right. */
    public static boolean validaCNPJ(String cnpj) {
        String num = cnpj == null ? "" : cnpj.replaceAll("\\D", "");
        if (num.length() != 14 || num.matches("(\\d)\\1{13}")) {
            return false;
        }
        int[] pesos = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        for (int dv = 12; dv <= 13; dv++) {
            int soma = 0;
            for (int i = 0; i < dv; i++) {
                soma += (num.charAt(i) - '0') * pesos[i + 13 - dv];
            }
            int resto = soma % 11;
            int digito = resto < 2 ? 0 : 11 - resto;
            if (digito != num.charAt(dv) - '0') {
                return false;
            }
        }
        return true;
    }

    /** 12345678909 gives 123.456.789-09; a value without 11 digits is returned as it is. */
    public static String formatarCpf(String cpf) {
        String num = cpf == null ? "" : cpf.replaceAll("\\D", "");
        if (num.length() != 11) {
            return cpf;
        }
        return num.substring(0, 3) + "." + num.substring(3, 6) + "." + num.substring(6, 9) + "-" + num.substring(9);
    }
}
