/*
 * Checks OPS. ordena must sort indices by decreasing absolute value, and escolhevetor must build
 * vectors 1 to 3 from the correlogram and PLS coefficients. A full run is checked by recomputing
 * each window with Val_cruzada. Because y is built from three known columns plus small noise, the
 * best window must select exactly those columns.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

public class OPSTest {

    // 25 amostras x 30 variáveis; y vem das colunas 5, 18 e 23 (1-based: 6, 19, 24)
    static final Matrix X = Dados.X(25, 30, 12);
    /**
     * Fixed seeds and a noise of 0.1 keep the data, and so the selected columns, the same on every
     * run.
     */
    static final Matrix y = Dados.y(X, new int[] {5, 18, 23}, new double[] {1.0 / 6, -1.0 / 19, 1.0 / 24}, 0.1, 13);

    @Test
    public void ordenaPorValorAbsolutoDecrescente() {
        // The absolute values 0.1, 3, 2 and 0.5 sort to 3, 2, 0.5, 0.1, which gives indices 1, 2,
        // 3, 0; the sign of -3 plays no part.
        assertArrayEquals(new int[] {1, 2, 3, 0}, OPS.ordena(new Matrix(new double[][] {{0.1}, {-3}, {2}, {0.5}})));
        Random r = new Random(1);
        double[] v = new double[300];
        // Values from -20 to 19 over 300 draws give many ties, so only non-increasing order and
        // each index once are required, not a tie order.
        for (int i = 0; i < v.length; i++) v[i] = r.nextInt(40) - 20; // muitos empates
        int[] ind = OPS.ordena(new Matrix(v, v.length));
        int[] visto = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            visto[ind[i]]++;
            if (i > 0) assertTrue(Math.abs(v[ind[i - 1]]) >= Math.abs(v[ind[i]]));
        }
        int[] um = new int[v.length];
        Arrays.fill(um, 1);
        // Every index is seen exactly once, so ordena returns a permutation.
        assertArrayEquals(um, visto);
    }

    @Test
    public void escolhevetor() {
        Matrix corr = TrataMatriz.correlograma(X, y);
        Matrix b = new PLS(X, y, 2).getspecifcB(2);
        Dados.assertMatrix(corr, OPS.escolhevetor(X, y, 1, 2), 1e-12);
        Dados.assertMatrix(b, OPS.escolhevetor(X, y, 2, 2), 1e-12);
        // Vector 3 is the coefficients divided by their largest absolute value (normInf of a
        // column), multiplied element by element with the correlogram.
        Dados.assertMatrix(b.times(1 / b.normInf()).arrayTimes(corr), OPS.escolhevetor(X, y, 3, 2), 1e-12);
    }

    @Test
    public void selecionaAsVariaveisDeY() {
        int nVLmod = 3, jan = 1, incr = 1;
        OPS ops = new OPS(X, y, 2, nVLmod, 1, 1, 1, jan, incr, 30, 1);
        int[] ind = OPS.ordena(TrataMatriz.correlograma(X, y));
        // The indices follow the correlogram order, and getXsel holds X's columns in that same
        // order.
        assertArrayEquals(ind, ops.getIndices());
        Dados.assertMatrix(X.getMatrix(0, 24, ind), ops.getXsel(), 0);
        // tam = 1 a 9 (30*30/100 = 9)
        assertEquals(9, ops.getParametro().length);
        int pos = 0;
        for (int i = 0; i < 9; i++) {
            int tam = jan + i * incr;
            Dados.assertMatrix(X.getMatrix(0, 24, Arrays.copyOf(ind, tam)), ops.getXsel(tam), 0);
            // A window of tam columns allows at most tam latent variables: tam 1 gives one RMSECV
            // row, tam 2 gives two, and tam 3 or more gives nVLmod = 3.
            Matrix rmsecv = new Val_cruzada(ops.getXsel(tam), y, Math.min(tam, nVLmod), 1, 1).getRmsecv();
            // getParametro keeps each window's lowest RMSECV, the first one on ties, and getVL
            // keeps its VL counted from 1.
            int k = TrataMatriz.indminimos(rmsecv)[0];
            assertEquals(rmsecv.get(k, 0), ops.getParametro()[i], 1e-10);
            assertEquals(k + 1, ops.getVL()[i]);
            // getParametros, getVLs and getNvar are flat lists with one entry per window and VL,
            // in window order. Here pos reaches 1 + 2 + 7*3 = 24.
            for (int j = 0; j < rmsecv.getRowDimension(); j++, pos++) {
                assertEquals(rmsecv.get(j, 0), ops.getParametros()[pos], 1e-10);
                assertEquals(j + 1, (int) ops.getVLs()[pos]);
                assertEquals(tam, (int) ops.getNvar()[pos]);
            }
        }
        assertEquals(pos, ops.getParametros().length);
        int melhor = ops.melhormodelo(1);
        // The best window holds jan + melhor*incr columns, and getVariaveis returns their 1-based
        // numbers. They are sorted so they can be compared as a set.
        int[] vars = ops.getVariaveis(jan + melhor * incr);
        Arrays.sort(vars);
        // The informative columns 5, 18 and 23 counted from 0 become 6, 19 and 24 counted from 1.
        assertArrayEquals(new int[] {6, 19, 24}, vars);
        Double[] par = ops.getParametros();
        int[] modelos = ops.getMelhoresModelos(1);
        // getMelhoresModelos orders positions of the flat list by increasing parameter.
        for (int i = 1; i < modelos.length; i++) assertTrue(par[modelos[i - 1]] <= par[modelos[i]]);
    }

    @Test
    public void criterioZeroEscolheOMenorParametro() {
        // jan = 2 and incr = 2 give windows of 2, 4, 6 and so on; under criterion 0 the chosen
        // window must have the smallest parameter.
        OPS ops = new OPS(X, y, 2, 4, 1, 1, 1, 2, 2, 30, 0);
        double[] p = ops.getParametro();
        for (double v : p) assertTrue(p[ops.melhormodelo(0)] <= v);
        Double[] par = ops.getParametros();
        int[] modelos = ops.getMelhoresModelos(0);
        for (int i = 1; i < modelos.length; i++) assertTrue(par[modelos[i - 1]] <= par[modelos[i]]);
        // critérios 2 e 3 procuram o maior
        assertEquals(ops.indmaximo(p), ops.melhormodelo(2));
    }
}
