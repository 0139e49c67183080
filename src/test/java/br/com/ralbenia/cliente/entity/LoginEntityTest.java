/*
 * Checks LoginEntity.Data.getTelemedicinaClinicaID by parsing small login JSON with Gson. A clinic
 * whose tipoAtendimento matches the request wins, the clinic with type 0 is used when none
 * matches, and an empty list gives null.
 */
package br.com.ralbenia.cliente.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class LoginEntityTest {

    private LoginEntity.Data data(String clinicas) {
        // The clinicas text is inserted raw, so callers pass a JSON array.
        String json = "{\"Data\":[{\"nome\":\"Ana\",\"telemedicina\":{\"clinicas\":" + clinicas + "}}]}";
        return new Gson().fromJson(json, LoginEntity.class).Data.get(0);
    }

    @Test
    public void telemedicineClinicFollowsTheCareTypeAndFallsBackToTheClinicForAll() {
        LoginEntity.Data d = data("[{\"clinicaId\":\"C2\",\"tipoAtendimento\":2},{\"clinicaId\":\"C0\",\"tipoAtendimento\":0}]");
        assertEquals("C2", d.getTelemedicinaClinicaID(2));
        // No clinic has type 1, so the result falls back to the type-0 clinic, C0.
        assertEquals("C0", d.getTelemedicinaClinicaID(1));
        assertNull(data("[]").getTelemedicinaClinicaID(1));
    }
}
