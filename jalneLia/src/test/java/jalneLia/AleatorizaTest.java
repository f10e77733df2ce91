/*
 * Checks that Aleatoriza shuffles the rows of X and y with one shared permutation, getInd, so
 * shuffled row i is original row ind[i]. It also checks that each undo method restores the
 * original order.
 */
package jalneLia;

import static org.junit.Assert.*;

import Jama.Matrix;

import org.junit.Test;

public class AleatorizaTest {

    @Test
    public void embaralhaEDesembaralha() {
        Matrix X = Dados.X(8, 3, 1), y = Dados.X(8, 1, 2);
        Aleatoriza al = new Aleatoriza(X, y);
        int[] ind = al.getInd();
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(X.getArray()[ind[i]], al.getXal().getArray()[i], 0);
            assertEquals(y.get(ind[i], 0), al.getYal().get(i, 0), 0);
        }
        Dados.assertMatrix(X, al.desaleatorizaX(), 0);
        Dados.assertMatrix(y, al.desaleatorizay(), 0);
        Matrix A = al.getXal().copy();
        // The result is ignored, so desaleatoriza must reorder A in place for the next assertion
        // to pass.
        al.desaleatoriza(A);
        Dados.assertMatrix(X, A, 0);
    }
}
