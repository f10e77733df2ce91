package jalneLia;

import Jama.Matrix;

import java.util.Random;

/** Dados inventados para os testes: X aleatória e y feito de algumas colunas de X mais ruído. */
class Dados {

    static Matrix X(int m, int n, long semente) {
        Random r = new Random(semente);
        double[][] X = new double[m][n];
        for (int i = 0; i < m; i++)
            for (int j = 0; j < n; j++) X[i][j] = 5 + r.nextGaussian() * (j + 1);
        return new Matrix(X);
    }

    /** y = soma de coef[k] * X(:, cols[k]) + 3 + ruído. */
    static Matrix y(Matrix X, int[] cols, double[] coef, double ruido, long semente) {
        Random r = new Random(semente);
        Matrix y = new Matrix(X.getRowDimension(), 1, 3);
        for (int i = 0; i < X.getRowDimension(); i++) {
            for (int k = 0; k < cols.length; k++) y.set(i, 0, y.get(i, 0) + coef[k] * X.get(i, cols[k]));
            y.set(i, 0, y.get(i, 0) + ruido * r.nextGaussian());
        }
        return y;
    }

    static void assertMatrix(Matrix esperado, Matrix obtido, double tol) {
        org.junit.Assert.assertEquals(esperado.getRowDimension(), obtido.getRowDimension());
        org.junit.Assert.assertEquals(esperado.getColumnDimension(), obtido.getColumnDimension());
        org.junit.Assert.assertEquals(0, esperado.minus(obtido).normF(), tol);
    }
}
