/*
 * Checks PLS against closed forms on centred data. For each k up to nVL, the coefficients must
 * equal least squares restricted to the span of X'y, (X'X)X'y, and so on, both from getspecifcB(k)
 * and from column k-1 of getB. U and V must have orthonormal columns with X U = V R.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import org.junit.Test;

public class PLSTest {

    @Test
    public void coeficientesSaoMinimosQuadradosNoEspacoDeKrylov() {
        // Both X and y are centred, so the closed form needs no intercept.
        Matrix X = TrataMatriz.centra(Dados.X(12, 6, 1));
        Matrix y = TrataMatriz.centra(Dados.y(X, new int[] {0, 3}, new double[] {2, -1}, 0.5, 2));
        int nVL = 3;
        PLS pls = new PLS(X, y, nVL);
        Matrix XtX = X.transpose().times(X);
        Matrix K = new Matrix(6, nVL);
        Matrix v = X.transpose().times(y);
        for (int k = 1; k <= nVL; k++) {
            K.setMatrix(0, 5, k - 1, k - 1, v);
            // v is advanced only after it is stored, so column k-1 of K holds (X'X)^(k-1) X'y.
            v = XtX.times(v);
            // b_k = K (K'X'XK)^-1 K'X'y, com K = [X'y, (X'X)X'y, ...] até k colunas
            Matrix Kk = K.getMatrix(0, 5, 0, k - 1);
            Matrix bk = Kk.times(Kk.transpose().times(XtX).times(Kk).solve(Kk.transpose().times(X.transpose()).times(y)));
            Dados.assertMatrix(bk, pls.getspecifcB(k), 1e-8);
            // getB holds one coefficient column per latent-variable count.
            Dados.assertMatrix(bk, pls.getB().getMatrix(0, 5, k - 1, k - 1), 1e-8);
        }
        // X U = V R, com U e V ortonormais
        Matrix I = Matrix.identity(nVL, nVL);
        Dados.assertMatrix(I, pls.getU().transpose().times(pls.getU()), 1e-10);
        Dados.assertMatrix(I, pls.getV().transpose().times(pls.getV()), 1e-10);
        Dados.assertMatrix(X.times(pls.getU()), pls.getV().times(pls.getR()), 1e-10);
    }
}
