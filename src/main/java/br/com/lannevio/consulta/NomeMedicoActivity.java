package br.com.lannevio.consulta;

import br.com.lannevio.guia.NomeActivity;

/**
 * Asks for the name of the doctor to book with; the same screen as the guide's name search
 * ("nome" in, "nome" back with RESULT_OK).
 */
public class NomeMedicoActivity extends NomeActivity {
}
