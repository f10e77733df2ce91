/*
 * Static helpers for Jama matrices: they read numeric tables from text files, compute column
 * statistics, preprocess columns and write matrices back to files. lerarquivo looks at the first
 * token of a file to choose between lerarquivomatriz and lerarquivocomtitulos, and titulos applies
 * the same test to produce matching column names. media feeds desviopadrao, centra and autoescala.
 * processa and reescala apply and undo that scaling with statistics supplied by the caller, so a
 * model fitted on some rows can be applied to others. No state is kept between calls.
 */
package jalneLia;

import Jama.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.StringTokenizer;

public class TrataMatriz {
    
    
    /**
     * Reads the row count m and column count n as the first two integers, then fills the array row
     * by row from the remaining numbers. For m=2 and n=3, the values 1 2 3 4 5 6 become rows [1 2
     * 3] and [4 5 6], wherever the line breaks fall. Cells with no value left in the file stay at
     * 0. The file starts with the same two counts that salvar writes first.
     */
    public static Matrix lerarquivocomdimensoes(String nomedoarquivo) throws FileNotFoundException,NoSuchElementException,IllegalStateException {
	Scanner input = new Scanner (new File(nomedoarquivo));
	int m,n;
	m = input.nextInt();
	n = input.nextInt();
	double X[][] = new double[m][n];
	int i=0, j=0;         
	while (input.hasNext()){ 
              X[i][j] = input.nextDouble();
              j++;
              // When a row is full, the next value goes to the first column of the next row.
              if (j==n){
                  j = 0;
                  i++;
              }              
        }
	 input.close();
	 Matrix resposta = new Matrix(X);
	 return resposta;
   }
    
   /**
    * Reads a headerless table. The token count of the first line fixes n, and every later line
    * gives its first n tokens as a row. Extra tokens are ignored. A line with fewer than n tokens,
    * including an empty line between rows, makes nextToken throw NoSuchElementException.
    */
   public static Matrix lerarquivomatriz (String nomedoarquivo) throws FileNotFoundException,NoSuchElementException,IllegalStateException, NumberFormatException {
        int i=0,j=0, m=0, n, k;
        Scanner input = new Scanner(new File(nomedoarquivo));     
        ArrayList <Double> X = new ArrayList <Double>();
        String linha = input.nextLine();
        StringTokenizer tokens = new StringTokenizer(linha);
        n = tokens.countTokens();        
        while(true) {
            for (j=0;j<n;j++){
                X.add(Double.parseDouble(tokens.nextToken()));
            }
            m++;
            // hasNext skips whitespace, so trailing blank lines end the loop instead of being read
            // as an empty row.
            if (!input.hasNext()){    
                break;
            }
            else {
                linha = input.nextLine();
                tokens = new StringTokenizer(linha);
            }
        } 
        input.close();
        // The counter m is replaced by the list size divided by n, which is the row count because
        // each row adds exactly n values.
        m = X.size()/n;
        double matriz[][] = new double[m][n];
        k = 0;
        for (i=0;i<m;i++){
            for (j=0;j<n;j++){
                matriz[i][j] = X.get(k).doubleValue();
                k++;
            }
        }
        Matrix resposta = new Matrix(matriz);
        return resposta;
    }

    /**
     * Same parsing as lerarquivomatriz, except that the first line is discarded as a title line
     * and the second line fixes n.
     */
    public static Matrix lerarquivocomtitulos(String nomedoarquivo) throws FileNotFoundException,NoSuchElementException,IllegalStateException, NumberFormatException {
        int i=0,j=0, m=0, n, k;
        Scanner input = new Scanner(new File(nomedoarquivo));     
        ArrayList <Double> X = new ArrayList <Double>();
        String linha = input.nextLine();
        linha = input.nextLine();
        StringTokenizer tokens = new StringTokenizer(linha);
        n = tokens.countTokens();        
        while(true) {
            for (j=0;j<n;j++){
                X.add(Double.parseDouble(tokens.nextToken()));
            }
            m++;
            if (!input.hasNext()){    
                break;
            }
            else {
                linha = input.nextLine();
                tokens = new StringTokenizer(linha);
            }
        } 
        input.close();
        m = X.size()/n;
        double matriz[][] = new double[m][n];
        k = 0;
        for (i=0;i<m;i++){
            for (j=0;j<n;j++){
                matriz[i][j] = X.get(k).doubleValue();
                k++;
            }
        }
        Matrix resposta = new Matrix(matriz);
        return resposta;
    }
    
    /**
     * If the first token parses as a number, the first line is data and generic names are made: a
     * three-value line gives Col1, Col2, Col3. Otherwise the tokens of the first line are the
     * titles. This is the same first-token test that lerarquivo uses, so the names line up with
     * the columns it reads.
     */
    public static String[] titulos (String nomedoarquivo) throws FileNotFoundException {
        
        Scanner input = new Scanner(new File(nomedoarquivo));     
        String linha = input.nextLine();
        StringTokenizer tokens = new StringTokenizer(linha);
        int n=tokens.countTokens();
        String titulos[] = new String[n];
        titulos[0] = tokens.nextToken();
        try {
            Double.parseDouble(titulos[0]);
            for (int i=0;i<n;i++) {
                titulos[i] = "Col" + Integer.toString(i+1);
            }
        }
        catch(NumberFormatException e) {
            for (int i=1;i<n;i++) {
                titulos[i] = tokens.nextToken();                
            }                   
        }
        input.close();
        return titulos;
    }
    
    /**
     * Opens the file only to test the first token, then rereads it through the matching reader. A
     * numeric token means there is no title line. An empty first line makes nextToken throw
     * NoSuchElementException, which is not caught here.
     */
    public static Matrix lerarquivo(String nomedoarquivo) throws FileNotFoundException
    { 
      
        Scanner input = new Scanner(new File(nomedoarquivo));     
        String linha = input.nextLine();
        input.close();
        StringTokenizer tokens = new StringTokenizer(linha);        
            try { 
               
                Double.parseDouble(tokens.nextToken());
                return lerarquivomatriz(nomedoarquivo);
            }
            catch (NumberFormatException e) {
                return lerarquivocomtitulos(nomedoarquivo);                            
            }    
     }   
    
    /**
     * Each column's scan starts from row 0, so a matrix with no rows throws on X[0].
     */
    public static double[] minimos(Matrix A) {
        int n,m;
        n = A.getColumnDimension();
        m = A.getRowDimension();
        double minimos[] = new double[n];
        double X[][] = A.getArray();
        for (int j=0;j<n;j++){
            double min = X[0][j];
            for (int i=0;i<m;i++){
                if (X[i][j]<min){
                    min = X[i][j];
                }
            }
            minimos[j] = min;
        }
        return minimos;
    }
    
    /**
     * The strict comparison keeps the first occurrence on ties: for the column [3, 1, 1] the index
     * is 1.
     */
    public static int[] indminimos(Matrix A) {
        int n,m;
        n = A.getColumnDimension();
        m = A.getRowDimension();
        double X[][] = A.getArray();
        int indices[] = new int[n];
        int ind=0;
        for (int j=0;j<n;j++){
            double min = X[0][j];
            ind = 0;
            for (int i=0;i<m;i++){
                if (X[i][j]<min){
                    min = X[i][j];
                    ind = i;
                }
            }
            indices[j] = ind;
        }
        return indices;
    }
    
    /**
     * Same scan as minimos with the comparison reversed.
     */
    public static double[] maximos(Matrix A) {
        int n,m;
        n = A.getColumnDimension();
        m = A.getRowDimension();
        double maximos[] = new double[n];
        double X[][] = A.getArray();
        for (int j=0;j<n;j++){
            double max = X[0][j];
            for (int i=0;i<m;i++){
                if (X[i][j]>max){
                    max = X[i][j];
                }
            }
            maximos[j] = max;
        }
        return maximos;
    }
    
    /**
     * Ties keep the earliest row, as in indminimos.
     */
    public static int[] indmaximos(Matrix A) {
        int n,m;
        n = A.getColumnDimension();
        m = A.getRowDimension();
        int indices[] = new int[n];
        int ind=0;
        double X[][] = A.getArray();
        for (int j=0;j<n;j++){
            double max = X[0][j];
            ind = 0;
            for (int i=0;i<m;i++){
                if (X[i][j]>max){
                    max = X[i][j];
                    ind = i;
                }
            }
            indices[j] = ind;
        }
        return indices;
    }
    
    
    /**
     * s is reset after each column so that sums don't carry over into the next one.
     */
    public static double[] soma(Matrix A) {
        
          double s=0;
             int n, m;
             n = A.getColumnDimension();
             m = A.getRowDimension();
             double vetsoma[] = new double[n];
             double X[][] =  A.getArray();
             for (int j=0;j<n;j++){
                 for (int i=0;i<m;i++){
                      s+=X[i][j];
                 }
                 vetsoma[j] = s;
                 s=0;
             }

             return vetsoma;
             
    }
    
    /**
     * Column means; with zero rows the division gives NaN.
     */
    public static double[] media(Matrix A) {
        
          double soma=0;
             int n, m;
             n = A.getColumnDimension();
             m = A.getRowDimension();
             double media[] = new double[n];
             double X[][] =  A.getArray();
             for (int j=0;j<n;j++){
                 for (int i=0;i<m;i++){
                      soma+=X[i][j];
                 }
                 media[j] = soma/m;
                 soma=0;
             }

             return media;
             
    }
  
    
    /**
     * Sample standard deviation, dividing by m-1. For the column [1, 3] the mean is 2, the squared
     * deviations sum to 2, and the result is sqrt(2/1), about 1.414. A single row gives 0/0, which
     * is NaN.
     */
    public static double[] desviopadrao(Matrix A) {
        
        double soma=0;
             int n, m;
             n = A.getColumnDimension();
             m = A.getRowDimension();
             double med[] =  media(A);
             double desvio[] = new double[n];
             double X[][] =  A.getArray();
             for (int j=0;j<n;j++){
                 for (int i=0;i<m;i++){
                      soma+=Math.pow((X[i][j]-med[j]),2);
                 }
                 desvio[j] = Math.sqrt(soma/(m-1));
                 soma=0;
             }

             return desvio;
             
    }
    
    public static Matrix centra(Matrix A) {
       /* centramento na média das colunas de uma matriz */
       double med[] = media(A);
       // The copy leaves A itself unchanged.
       double X[][] = A.getArrayCopy();
       int i,j;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       for (j=0;j<n;j++){
           for(i=0;i<m;i++){
               X[i][j]-=med[j];
           }
       }
       return new Matrix(X);
    }

     public static Matrix autoescala(Matrix A) {
       /* padronização (auto-escalamento) das colunas de uma matriz */
       A = centra(A);
       double X[][] = A.getArrayCopy(); 
       // Centering does not change a column's spread, so desvio equals the deviation of the
       // original columns. A constant column gives 0/0 and becomes NaN.
       double desvio[] = desviopadrao(A);
       int j,i;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       for (j=0;j<n;j++){
           for (i=0;i<m;i++){
               X[i][j]/=desvio[j];
            }
       }
       return new Matrix(X);
    }
     
      /**
       * Option 3 and any unknown value return the same Matrix object A, not a copy.
       */
      public static Matrix preprocessa(Matrix A, int opcao) {
       /* opcao = 1 indica auto-escalamento
                  2 indica centramento na média
                  3 indica nenhum pre-processamento(default)  */
        
        switch(opcao) {
            case 1 : return autoescala(A);                 
            case 2 : return centra(A);            
            case 3 : return A;
            default : return A;
        }
     }
     
      
     /**
      * Centers with means supplied by the caller, so held-out rows land in the space of the rows
      * that were fitted. media needs one entry per column.
      */
     public static Matrix processa(Matrix A, double media[]) {
    
       int j,i;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       double X[][] = A.getArrayCopy();
       for (j=0;j<n;j++){
           for(i=0;i<m;i++){
               X[i][j]-=media[j];
           }
       }
       return new Matrix(X);
    }
     
      /**
       * Applies the caller's per-column mean and deviation, the same transform autoescala applies
       * with A's own statistics.
       */
      public static Matrix processa(Matrix A, double media[], double desvio[]) {
    
       int j,i;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       double X[][] = A.getArrayCopy();
       for (j=0;j<n;j++){
           for(i=0;i<m;i++){
               X[i][j]-=media[j];
               X[i][j]/=desvio[j];
           }
       }
       return new Matrix(X);
    }
      
      /**
       * Adds one scalar to every element, undoing the centering of a single response.
       */
      public static Matrix reescala(Matrix A, double media) {
    
       int j,i;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       double X[][] = A.getArrayCopy();
       for (j=0;j<n;j++){
           for(i=0;i<m;i++){
               X[i][j]+=media;
           }
       }
       return new Matrix(X);
    }
     
      /**
       * Undoes auto-scaling of one response: multiply by desvio, then add media. With media 10 and
       * desvio 2, a value of 0.5 becomes 11. Adding first would scale the offset as well.
       */
      public static Matrix reescala(Matrix A, double media, double desvio) {
    
       int j,i;
       int n = A.getColumnDimension();
       int m = A.getRowDimension();
       double X[][] = A.getArrayCopy();
       for (j=0;j<n;j++){
           for(i=0;i<m;i++){
               X[i][j]*=desvio;
               X[i][j]+=media;
           }
       }
       return new Matrix(X);
    }
      
     /**
      * After auto-scaling both matrices, A transpose times B divided by m-1 makes entry (p,q) the
      * Pearson correlation of column p of A with column q of B. m comes from A, so B must have the
      * same row count for times to succeed.
      */
     public static Matrix correlograma(Matrix A,Matrix B){
         /* calcula a correlacao amostral (correlograma) entre duas variaveis (matrizes)*/
         
         int m = A.getRowDimension();
         A = autoescala(A);
         B = autoescala(B);
         double k = m-1;
         k = 1/k;
         Matrix resposta = A.transpose().times(B);
         resposta = resposta.times(k);
         return resposta;
     }
     
     
        /**
         * Writes the row count and the column count, then the values through Jama's print with 4
         * decimals. An IOException is only reported on standard error, so callers cannot tell that
         * the write failed.
         */
        public static void salvar(String nomedoarquivo,Matrix M) {
	try {
		PrintWriter w = new PrintWriter(new FileWriter(nomedoarquivo));
		w.println(M.getRowDimension());
		w.println(M.getColumnDimension());
		M.print(w,2,4);
		w.close();
	} 	catch (IOException e) { 
            System.err.println ("Erro ao salvar arquivo"); 
        }
    }
        
        /**
         * The header holds the colunas values separated by tabs, with no tab after the last one.
         * An empty colunas makes the last index -1 and throws.
         */
        public static void salvarcomcolunas(String nomedoarquivo,Matrix M, int colunas[]) {
	try {
		PrintWriter w = new PrintWriter(new FileWriter(nomedoarquivo));
                for (int i=0;i<colunas.length-1;i++){
                    w.printf("%d\t", colunas[i]);
                }    
                w.printf("%d",colunas[colunas.length-1]);
		M.print(w,2,4);
		w.close();
	} 	catch (IOException e) { 
            System.err.println ("Erro ao salvar arquivo"); 
        }
    }
        
             /**
              * Each colunas value is a 1-based position into titulos: {2, 5} writes titulos[1] and
              * titulos[4]. Values are printed with 8 decimals.
              */
             public static void salvarcomtitulos(String nomedoarquivo,Matrix M, int colunas[],String titulos[]) {
	try {
		PrintWriter w = new PrintWriter(new FileWriter(nomedoarquivo));
                for (int i=0;i<colunas.length-1;i++){
                    w.printf("%s\t", titulos[colunas[i]-1]);
                }    
                w.printf("%s", titulos[colunas[colunas.length-1]-1]);
		M.print(w,2,8);
		w.close();
	} 	catch (IOException e) { 
            System.err.println ("Erro ao salvar arquivo"); 
        }
    }
    
}
