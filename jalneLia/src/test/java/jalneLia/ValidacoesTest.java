/*
 * Checks Validacoes against Val_cruzada with leave-one-out on the same data, for the leaveNOut and
 * yrandomization results.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import org.junit.Test;

public class ValidacoesTest {

    private final Matrix X = Dados.X(10, 4, 3);
    private final Matrix y = Dados.y(X, new int[] {1, 2}, new double[] {1, -0.5}, 0.3, 4);

    @Test
    public void leaveNOutUmaLinhaPorNumeroDeAmostras() {
        Val_cruzada loo = new Val_cruzada(X, y, 2, 1, 1);
        Matrix rmsecv = Validacoes.leaveNOut(X, y, 2, 1, 3, 2, 1);
        Matrix q2 = Validacoes.leaveNOut(X, y, 2, 1, 1, 2, 0);
        assertEquals(3, rmsecv.getRowDimension());
        assertEquals(2, rmsecv.getColumnDimension());
        // Here the result is 3x2. Row 0 leaves out one sample, which allows only one split, so
        // both columns equal the leave-one-out RMSECV at 2 VL.
        assertArrayEquals(new double[] {loo.getRmsecv().get(1, 0), loo.getRmsecv().get(1, 0)}, rmsecv.getArray()[0], 1e-10);
        // A last argument of 0 gives Q2 instead of the RMSECV asked for with 1.
        assertArrayEquals(new double[] {loo.getQ2().get(1, 0), loo.getQ2().get(1, 0)}, q2.getArray()[0], 1e-10);
    }

    @Test
    public void yrandomizationUltimaLinhaEhOModeloVerdadeiro() {
        Val_cruzada loo = new Val_cruzada(X, y, 2, 1, 1);
        Matrix r = Validacoes.yrandomization(X, y, 2, 1, 1, 4);
        assertEquals(5, r.getRowDimension());
        // With 4 shuffles there are 5 rows. The last row holds the real model's R2 and Q2 at 2 VL,
        // and every shuffled R2 must fall below it.
        assertArrayEquals(new double[] {loo.getR2().get(1, 0), loo.getQ2().get(1, 0)}, r.getArray()[4], 1e-10);
        for (int i = 0; i < 4; i++) assertTrue(r.get(i, 0) < r.get(4, 0));
    }
}
