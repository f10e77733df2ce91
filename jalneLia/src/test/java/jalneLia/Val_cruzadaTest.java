/*
 * Checks Val_cruzada against a leave-one-out loop written by hand with PLS, and against the
 * definition of each statistic. Every statistic has one row, or one column of predictions, per
 * latent-variable count from 1 to nVL.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import org.junit.Test;

public class Val_cruzadaTest {

    private final Matrix X = Dados.X(10, 4, 3);
    private final Matrix y = Dados.y(X, new int[] {1, 2}, new double[] {1, -0.5}, 0.3, 4);

    @Test
    public void leaveOneOutIgualAoLacoComPLS() {
        int m = 10, nVL = 2;
        // preproc 2 and nret 1 match the loop below: centring, with one sample left out at a time.
        Val_cruzada vc = new Val_cruzada(X, y, nVL, 2, 1);
        Matrix ycv = new Matrix(m, nVL);
        for (int i = 0; i < m; i++) {
            int[] treino = new int[m - 1];
            for (int k = 0, t = 0; k < m; k++) if (k != i) treino[t++] = k;
            Matrix Xt = X.getMatrix(treino, 0, 3), yt = y.getMatrix(treino, 0, 0);
            // The means come from the training rows only, and y's training mean is added back to
            // each prediction.
            double[] mx = TrataMatriz.media(Xt);
            Matrix b = new PLS(TrataMatriz.centra(Xt), TrataMatriz.centra(yt), nVL).getB();
            Matrix xi = TrataMatriz.processa(X.getMatrix(i, i, 0, 3), mx);
            ycv.setMatrix(i, i, 0, nVL - 1, xi.times(b).plus(new Matrix(1, nVL, TrataMatriz.media(yt)[0])));
        }
        Dados.assertMatrix(ycv, vc.getYcv(), 1e-10);
        Matrix yc = TrataMatriz.centra(y);
        // ssy is the sum of squares of y about its mean, the denominator of both Q2 and R2.
        double ssy = yc.transpose().times(yc).get(0, 0);
        Matrix bcal = new PLS(TrataMatriz.centra(X), yc, nVL).getB();
        // Ycal comes from a single model fitted on all samples.
        Dados.assertMatrix(TrataMatriz.centra(X).times(bcal).plus(new Matrix(m, nVL, TrataMatriz.media(y)[0])), vc.getYcal(), 1e-10);
        for (int j = 0; j < nVL; j++) {
            double press = 0, presscal = 0;
            for (int i = 0; i < m; i++) {
                press += Math.pow(y.get(i, 0) - ycv.get(i, j), 2);
                presscal += Math.pow(y.get(i, 0) - vc.getYcal().get(i, j), 2);
            }
            assertEquals(press, vc.getPresscv().get(j, 0), 1e-10);
            assertEquals(Math.sqrt(press / m), vc.getRmsecv().get(j, 0), 1e-10);
            // j is VL - 1, so getParam divides PRESS by m for 1 VL and by m - 1 = 9 for 2 VL.
            assertEquals(Math.sqrt(press / (m - j)), vc.getParam().get(j, 0), 1e-10);
            assertEquals(1 - press / ssy, vc.getQ2().get(j, 0), 1e-10);
            assertEquals(presscal, vc.getPresscal().get(j, 0), 1e-10);
            assertEquals(Math.sqrt(presscal / m), vc.getRmsec().get(j, 0), 1e-10);
            assertEquals(1 - presscal / ssy, vc.getR2().get(j, 0), 1e-10);
            // Rcv and Rcal are the correlations of y with the cross-validated and the fitted
            // predictions.
            assertEquals(TrataMatriz.correlograma(ycv.getMatrix(0, m - 1, j, j), y).get(0, 0), vc.getRcv().get(j, 0), 1e-10);
            assertEquals(TrataMatriz.correlograma(vc.getYcal().getMatrix(0, m - 1, j, j), y).get(0, 0), vc.getRcal().get(j, 0), 1e-10);
        }
        Dados.assertMatrix(bcal, vc.getB(), 1e-10);
    }

    @Test
    public void breal_e_TindReproduzemYcalEmCadaPreprocessamento() {
        for (int preproc = 1; preproc <= 3; preproc++) {
            Val_cruzada vc = new Val_cruzada(X, y, 3, preproc, 3);
            // Breal and Tind map raw, unprocessed X to Ycal, with one column per VL, in each of
            // the three preprocessing modes.
            Matrix ycal = X.times(vc.getBreal()).plus(new Matrix(10, 1, 1).times(vc.getTind().transpose()));
            Dados.assertMatrix(vc.getYcal(), ycal, 1e-9);
        }
    }

    @Test
    public void todosOsGruposEOrestoSaoPrevistos() {
        // y exatamente linear e nVL = n: cada modelo recupera y, em qualquer grupo (m=10, nret=3, resto 1)
        Matrix yexato = Dados.y(X, new int[] {0, 1, 2, 3}, new double[] {1, -2, 0.5, 1}, 0, 5);
        for (int preproc = 1; preproc <= 2; preproc++) {
            Val_cruzada vc = new Val_cruzada(X, yexato, 4, preproc, 3);
            // Column 3 is the 4-VL model; any sample left unpredicted would make it differ from
            // yexato.
            Dados.assertMatrix(yexato, vc.getYcv().getMatrix(0, 9, 3, 3), 1e-8);
        }
    }
}
