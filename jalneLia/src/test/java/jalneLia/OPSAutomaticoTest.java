/*
 * Checks OPSAutomatico, which runs OPS for several vectors and pools the best nmod models of each
 * into parallel lists: vector, VL used by OPS, parameter, number of variables and model VL. The
 * pooled entries are compared with a plain OPS run. Under criteria 1 and 0, getMelhoresmodelos
 * must order them by increasing parameter, and getXsel and getModeloEspecifico must rebuild a
 * listed model.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class OPSAutomaticoTest {

    /**
     * Reuses OPSTest's 25x30 data with three informative columns, so results can be compared with
     * plain OPS runs on the same data.
     */
    private final Matrix X = OPSTest.X, y = OPSTest.y;

    @Test
    public void juntaOsMelhoresModelosDeCadaVetor() {
        int nmod = 2, nVLmax = 2;
        OPSAutomatico auto = new OPSAutomatico(X, y, nVLmax, 3, 1, 1, 4, 2, 2, 30, 1, nmod);
        // Vector 1 is run once, while vectors 2 and 3 run with OPS VL 1 and 2. Each run keeps nmod
        // = 2 models, giving 2 + 2*2 + 2*2 = 10 entries.
        assertEquals(Arrays.asList(1, 1, 2, 2, 2, 2, 3, 3, 3, 3), auto.getVetor());
        assertEquals(Arrays.asList(1, 1, 1, 1, 2, 2, 1, 1, 2, 2), auto.getVLOPS());
        // os dois primeiros são os melhores do OPS convencional
        OPS ops = new OPS(X, y, 1, 3, 1, 1, 1, 2, 2, 30, 1);
        // The reference run uses vector 1 with one VL, like the first two pooled entries, so its
        // two best positions must match entries 0 and 1.
        int[] melhores = ops.getMelhoresModelos(1);
        for (int i = 0; i < nmod; i++) {
            assertEquals(ops.getParametros()[melhores[i]], auto.getParametro().get(i), 1e-10);
            assertEquals(ops.getNvar()[melhores[i]], auto.getNvar().get(i));
            assertEquals(ops.getVLs()[melhores[i]], auto.getVLMod().get(i));
        }
        ArrayList<Double> par = auto.getParametro();
        int[] ordem = auto.getMelhoresmodelos();
        // getMelhoresmodelos returns positions in the pooled lists, not values, ordered by
        // increasing parameter.
        for (int i = 1; i < ordem.length; i++) assertTrue(par.get(ordem[i - 1]) <= par.get(ordem[i]));
        int k = ordem[0];
        int[] varsel = auto.getVarsel(X, y, 1, auto.getNvar().get(k), auto.getVLOPS().get(k), auto.getVetor().get(k));
        // getVarsel gives 1-based column numbers, so each is lowered by one to index X.
        for (int j = 0; j < varsel.length; j++) varsel[j]--;
        Dados.assertMatrix(X.getMatrix(0, 24, varsel), auto.getXsel(X, y, 1, auto.getNvar().get(k), auto.getVLOPS().get(k), auto.getVetor().get(k)), 0);
        Val_cruzada vc = auto.getModeloEspecifico(X, y, 1, 1, k);
        // Val_cruzada's rows stand for 1..nVL latent variables, so the model's parameter is the
        // RMSECV at row VLMod - 1.
        assertEquals(par.get(k), vc.getRmsecv().get(auto.getVLMod().get(k) - 1, 0), 1e-10);
    }

    /**
     * Rebuilds each listed model by cross-validating its selected columns with its own VL count,
     * the given preproc and nret 5. It then requires the same Ycal as getModeloEspecifico at that
     * position.
     */
    private void modeloEspecificoEhOModeloListado(int vet, int preproc) {
        OPSAutomatico auto = new OPSAutomatico(X, y, 2, 3, preproc, 5, vet, 2, 2, 30, 1, 2);
        for (int k = 0; k < auto.getParametro().size(); k++) {
            Matrix Xsel = auto.getXsel(X, y, preproc, auto.getNvar().get(k), auto.getVLOPS().get(k), auto.getVetor().get(k));
            Val_cruzada vc = new Val_cruzada(Xsel, y, auto.getVLMod().get(k), preproc, 5);
            Dados.assertMatrix(vc.getYcal(), auto.getModeloEspecifico(X, y, preproc, 5, k).getYcal(), 1e-9);
        }
    }

    @Test
    public void modeloEspecificoComB0ClassificaOsDadosPreprocessados() {
        modeloEspecificoEhOModeloListado(2, 1);
    }

    @Test
    public void modeloEspecificoUsaOVetorDaPosicao() {
        modeloEspecificoEhOModeloListado(3, 3);
    }

    @Test
    public void criterioZeroOrdenaDoMenorParaOMaior() {
        // Criterion 0 must also give positions ordered from the smallest parameter to the largest.
        OPSAutomatico auto = new OPSAutomatico(X, y, 1, 3, 1, 1, 2, 2, 2, 30, 0, 2);
        ArrayList<Double> par = auto.getParametro();
        int[] ordem = auto.getMelhoresmodelos();
        for (int i = 1; i < ordem.length; i++) assertTrue(par.get(ordem[i - 1]) <= par.get(ordem[i]));
    }
}
