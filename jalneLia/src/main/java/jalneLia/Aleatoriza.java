package jalneLia;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Embaralha a ordem das amostras de uma matriz 
 * e as desembaralha mais tarde.
 */
public class Aleatoriza {
	private Matrix Xal, yal;
	private int[] indices;
	
	/**
	 * Construtor da classe Aleatoriza.
	 * 
	 * @param X Matriz X a ser embaralhada.
	 * @param y Matriz y a ser embaralhada.
	 */
	public Aleatoriza(Matrix X, Matrix y) {
		// Row i of Xal and yal is row indices[i] of X and y; one permutation serves both so
		// samples stay paired.
		int m = X.getRowDimension();
		int n = X.getColumnDimension();
		ArrayList<Integer> seq = new ArrayList<Integer>();
		// Cria vetor ordenado
		for (int i = 0; i < m; i++) seq.add(i);
		// "Embaralha" o vetor
		Collections.shuffle(seq);
		indices = new int[m];
		for (int i = 0; i < m; i++) {
			indices[i] = seq.get(i);
		}
		Xal = X.getMatrix(indices, 0, n-1);
		yal = y.getMatrix(indices, 0, y.getColumnDimension()-1);
	}
	
	public Matrix getXal() {
		return Xal;
	}

	public Matrix getYal() {
		return yal;
	}

	/**
	 * Returns the internal array, so changing it alters later unshuffling.
	 */
	public int[] getInd() {
		return indices;
	}

	/**
	 * Inverts the shuffle: shuffled row i goes back to position indices[i].
	 */
	public Matrix desaleatorizaX() {
		int m = Xal.getRowDimension();
		int n = Xal.getColumnDimension();
		double[][] X = new double[m][n];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				X[indices[i]][j] = Xal.get(i, j);
			}
		}
		return new Matrix(X);
	}

	public Matrix desaleatorizay() {
		int m = yal.getRowDimension();
		int n = yal.getColumnDimension();
		double[][] X = new double[m][n];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				X[indices[i]][j] = yal.get(i, j);
			}
		}
		return new Matrix(X);
	}
        
    public void desaleatoriza(Matrix A) {
        int m = A.getRowDimension();
        int n = A.getColumnDimension();
        // Copied first because writing into A in place would overwrite rows not yet moved; A must
        // have as many rows as the shuffled data.
        double X[][] = A.getArrayCopy();
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				A.set(indices[i], j, X[i][j]);
			}
		}
    }
	
}
