/*
 * Builds PLS regression vectors by bidiagonalizing X through alternating products with X
 * transposed and X. The constructor fills U and V column by column, together with the diagonal
 * alfa and the superdiagonal beta. Along the way it accumulates in B one regression vector per
 * latent-variable count.
 */
package jalneLia;

import Jama.Matrix;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class PLS {
    /**
     * B is n by nVL, and column k holds the coefficients for k+1 latent variables.
     */
    private double[][] B, U, V;
    private double[] alfa,beta;
    private int m,n;
    
    /**
     * nVL must be at least 1, and y must be a single column, because X transposed times y fills
     * one column of U1.
     */
    public PLS(Matrix X, Matrix y, int nVL){
        m = X.getRowDimension();
        n = X.getColumnDimension();
        alfa = new double[nVL];
        beta = new double[nVL];
        double[] z = new double[nVL];
        Matrix B1 = new Matrix(n, nVL);
        Matrix U1 = new Matrix(n, nVL);
        Matrix V1 = new Matrix(m, nVL);
        int i = 0;
        Matrix w = new Matrix(n, nVL);
        // BiDiagonaliza
        // Passo 1
        Matrix vetlin = X.transpose().times(y);
        beta[0] = vetlin.norm2();
        vetlin = vetlin.timesEquals(1/beta[0]);
        U1.setMatrix(0, n-1, 0, 0, vetlin);
        // Passo 2
        Matrix vetcol = X.times(vetlin);
        alfa[0] = vetcol.norm2();
        vetcol = vetcol.timesEquals(1/alfa[0]);
        V1.setMatrix(0, m-1, 0, 0, vetcol);
        // Passo 3
        vetlin = vetlin.times(1/alfa[0]);
        w.setMatrix(0, n-1, 0, 0, vetlin);
        z[0] = beta[0]/alfa[0];
        B1.setMatrix(0, n-1, 0, 0, vetlin.times(z[0]));
        // Passos i e i+1
        while (i < nVL-1) { // Passos i e i+1
            // beta[i-1] is overwritten below, so the norm of X transposed times y survives only in
            // z[0], or in beta[0] when nVL is 1.
            i++;
            // Passo i
            // Atualiza a linha
            vetlin.setMatrix(0, n-1, 0, 0, U1.getMatrix(0, n-1, i-1, i-1));
            vetcol.setMatrix(0, m-1, 0, 0, V1.getMatrix(0, m-1, i-1, i-1));
            vetlin = X.transpose().times(vetcol).minus(vetlin.times(alfa[i-1]));
            beta[i-1] = vetlin.norm2();
            vetlin = vetlin.timesEquals(1/beta[i-1]);
            U1.setMatrix(0, n-1, i, i, vetlin);
            // Passo i+1
            // Atualiza a coluna
            vetcol = X.times(vetlin).minus(vetcol.times(beta[i-1]));
            alfa[i] = vetcol.norm2();
            vetcol = vetcol.timesEquals(1/alfa[i]);
            V1.setMatrix(0, m-1, i, i, vetcol);
            // Calcula W_iz
            vetlin = vetlin.minus(w.getMatrix(0, n-1, i-1, i-1).times(beta[i-1])).times(1/alfa[i]);
            w.setMatrix(0, n-1, i, i, vetlin);
            z[i] = -(beta[i-1]/alfa[i])*z[i-1];
            vetlin = B1.getMatrix(0, n-1, i-1, i-1).plus(vetlin.times(z[i]));
            B1.setMatrix(0, n-1, i, i, vetlin);
        }
        U = U1.getArray();
        V = V1.getArray();
        B = B1.getArray();
    }
       
    public Matrix getU(){
    	return new Matrix(U);
    }
    
    public Matrix getV(){
    	return new Matrix(V);
    }
    
    public Matrix getB(){
        return new Matrix(B);
    }
    
    /**
     * nVL counts from 1, so getspecifcB(1) returns column 0.
     */
    public Matrix getspecifcB(int nVL){
        Matrix M = new Matrix(B);
        return M.getMatrix(0,n-1,nVL-1,nVL-1);
    }
        
    /**
     * Places alfa on the diagonal and beta just above it. The last diagonal entry is set after the
     * loop because it has no superdiagonal neighbour.
     */
    public Matrix getR(){
        int nVL = alfa.length;
        Matrix R = new Matrix(nVL,nVL);
        for(int i = 0; i < nVL-1; i++){
            R.set(i, i, alfa[i]);
            R.set(i, i+1, beta[i]);
        }
        R.set(nVL-1, nVL-1, alfa[nVL-1]);
        return R;
    }
    
    /**
     * Writes the row count, the column count, then the matrix with width 2 and 4 decimals; an
     * IOException only prints a message.
     */
    public void salvar(String nomedoarquivo, Matrix M){
        try {
            PrintWriter w = new PrintWriter(new FileWriter(nomedoarquivo));
            w.println(M.getRowDimension());
            w.println(M.getColumnDimension());
            M.print(w,2,4);
            w.close();
        } catch (IOException e) {
            System.err.println("Erro ao salvar arquivo");
        }
    }
}
