package jalneLia;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Comparator;

public class OPS {
    Matrix X, y;
    double[] parametro;
    int[] VL;
    int[] indices;
    ArrayList<Double> parametros;
    ArrayList<Integer> VLs;
    ArrayList<Integer> nvar;
    
    /**
     * Executa o Seleção de Subconjunto de Variável-Procuradora (OPS) 
     * 
     * @param X Matriz independente.
     * @param y Vetor dependente.
     * @param nVLops Número de VLs para cálculo do vector
     * @param nVLmod Número de VLs máximo permitido nos modelos
     * @param preproc Tipo de pré-processamento 
     *          (1-Autoescalamento, 2-Centrar na Média, 3-Nenhum).
     * @param nret Número de amostras deixadas de fora em cada conjunto da validação cruzada.
     * @param vet Vetor a ser utilizado 
     *          (1-Correlograma, 2-B0 do PLS, 3-Correlograma ponderado pelo vetor B0).
     * @param jan Mínimo de variáveis a serem consideradas
     * @param incr Passo para número de variáveis a serem consideradas
     * @param p Percentagem máxima de variáveis a serem consideradas
     * @param crit Critério a ser utilizado:
     *          1-Mínimo Erro de Previsão
     *          2-Máximo Coeficiente de Correlação
     *          3-Máximo Coeficiente de Q^2.
     *          0-Mínimo Razão do Erro de Previsão pelo Desvio Padrão dos Valores
     *      
     */
    public OPS(Matrix X, Matrix y, int nVLops, int nVLmod, int preproc, int nret, int vet, int jan, int incr, int p, int crit) throws NegativeArraySizeException {
        this.X = X;
        this.y = y;
        // The ranking vector comes from preprocessed copies, while the models below slice the raw
        // X and receive preproc themselves.
        Matrix vetor = escolhevetor(TrataMatriz.preprocessa(X, preproc), TrataMatriz.preprocessa(y, preproc), vet, nVLops);
        indices = ordena(vetor);
        int m = X.getRowDimension();
        int n = X.getColumnDimension();
        // indices[0] is the column with the largest absolute vector value, so the first tam
        // columns of Xaux are the tam top-ranked variables.
        Matrix Xaux = X.getMatrix(0, m-1, indices);
        // Integer division: n=200 and p=10 give fim=20; with jan=5 and incr=5 there are
        // (20-5)/5+1=4 sizes, tam = 5, 10, 15, 20. A fim below jan can make the size negative and
        // throw NegativeArraySizeException.
        int fim = n*p/100;
        parametro = new double[(fim-jan)/incr+1];
        VL = new int[(fim-jan)/incr+1];
        // parametros, VLs and nvar are parallel lists with one entry per pair of tam and latent
        // variable count, in loop order; getMelhoresModelos returns positions into them.
        parametros = new ArrayList<Double>();
        VLs = new ArrayList<Integer>();
        nvar = new ArrayList<Integer>();
        int ind = 0;
        for (int tam = jan, i = 0; tam <= fim; tam+=incr, i++) {
            // The latent variable count is capped by the column count, the sample count and
            // nVLmod.
            Val_cruzada vc = new Val_cruzada(Xaux.getMatrix(0, m-1, 0, tam-1),y,Math.min(tam, Math.min(m, nVLmod)),preproc, nret);
            switch (crit) {
                case 1: // Minimiza o Erro de Previsão
                    // Row j of the criterion vector belongs to the model with j+1 latent
                    // variables, hence ind+1.
                    ind = TrataMatriz.indminimos(vc.getRmsecv())[0];
                    parametro[i] = vc.getRmsecv().get(ind, 0);
                    VL[i] = ind+1;
                    Matrix par = vc.getRmsecv();
                    int tvet = par.getRowDimension();
                    for (int j = 0; j < tvet; j++) {
                        parametros.add(par.get(j, 0));
                        VLs.add(j+1);
                        nvar.add(tam);
                    }
                    break;
                case 2: // Maximiza o Coeficiente de Correlação
                    ind = TrataMatriz.indmaximos(vc.getRcv())[0];
                    parametro[i] = vc.getRcv().get(ind, 0);
                    VL[i] = ind+1;
                    par = vc.getRcv();
                    tvet = par.getRowDimension();
                    for (int j = 0; j < tvet; j++) {
                        parametros.add(par.get(j, 0));
                        VLs.add(j+1);
                        nvar.add(tam);
                    }
                    break;
                case 3: // Maximiza o coeficiente Q^2
                    ind = TrataMatriz.indmaximos(vc.getQ2())[0];
                    parametro[i] = vc.getQ2().get(ind, 0);
                    VL[i] = ind+1;
                    par = vc.getQ2();
                    tvet = par.getRowDimension();
                    for (int j = 0; j < tvet; j++) {
                        parametros.add(par.get(j, 0));
                        VLs.add(j+1);
                        nvar.add(tam);
                    }
                    break;
                // Reached for crit 0 and for any value other than 1, 2 or 3.
                default: // Minimiza razão do erro de previsão pelo desvio padrão dos valores
                    ind = TrataMatriz.indminimos(vc.getParam())[0];
                    parametro[i] = vc.getParam().get(ind, 0);
                    VL[i] = ind+1;
                    par = vc.getParam();
                    tvet = par.getRowDimension();
                    for (int j = 0; j < tvet; j++) {
                        parametros.add(par.get(j, 0));
                        VLs.add(j+1);
                        nvar.add(tam);
                    }
            }
        }
    }

    /**
     * Escolhe o vetor a ser calculado.
     * 
     * @param X Matriz independente.
     * @param y Matriz dependente.
     * @param opcao Vetor a ser utilizado 
     *          (1-Correlograma, 2-B0 do PLS, 3-Correlograma ponderado pelo vetor B0)
     * @param nVL Número de VLs a ser considerado
     */
    public static Matrix escolhevetor(Matrix X, Matrix y, int opcao, int nVL) {
        switch (opcao) {
            case 1: // Correlograma
                return TrataMatriz.correlograma(X, y);
            case 2: // B0 do PLS
            {
                PLS pls = new PLS(X,y,nVL);
                return pls.getspecifcB(nVL);                
            }
            // Any opcao other than 1 and 2 lands here.
            default: // Correlograma ponderado pelo vetor B0
            {
                PLS pls = new PLS(X,y,nVL);
                Matrix b = pls.getspecifcB(nVL);
                Matrix corr = TrataMatriz.correlograma(X, y);
                // normInf of a column vector is its largest absolute entry, so b is scaled into
                // [-1, 1] before the element-wise product: b=(2,-4) gives (0.5,-1). An all-zero b
                // makes k infinite and the result NaN.
                double k = b.normInf();
                k = 1.0/k;
                return b.times(k).arrayTimes(corr);
            }
        }
    }

    /**
     * Ordena um vetor em ordem decrescente de valor absoluto.
     * 
     * @param vetor Vetor coluna a ser ordenado.
     * @return Índices. i-ésimo elemento do vetor ordenado = elemento (indices[i]) do vetor original.
     */
    public static int[] ordena (Matrix vetor) {
        // Sign is dropped, so a large negative value ranks as high as a large positive one.
        int m = vetor.getRowDimension();
        Double[] vet = new Double[m];
        for (int i = 0; i < m; i++) {
            vet[i] = Math.abs(vetor.get(i, 0));
        }
        Quicksort qs = new Quicksort();
        qs.sort(vet, new Comparator<Double>(){
            @Override
            public int compare(Double o1, Double o2) {
               return o2.compareTo(o1); // descending
            }
        });
        return qs.getIndices();
    }

    /**
     * Encontra o valor mínimo de um vetor.
     * 
     * @param A Vetor a ser consultado.
     * @return Valor mínimo do vetor.
     */
    public double minimo (double[] A) {
        int n = A.length;
        double min = A[0];
        for (int i = 0; i < n; i++) {
            if (A[i] < min) min = A[i];
        }        
        return min;
    }

    /**
     * Encontra o índice do valor mínimo de um vetor.
     * 
     * @param A Vetor a ser consultado.
     * @return Índice que contém o elemento mínimo do vetor.
     */
    public int indminimo (double[] A) {
        // Strict comparison keeps the first index on ties; an empty array throws
        // ArrayIndexOutOfBoundsException.
        int n = A.length;
        double min = A[0];
        int ind = 0;
        for (int i = 0; i < n; i++) {
            if (A[i] < min) {
                min = A[i];
                ind = i;
            }
        }        
        return ind;
    }

    /**
     * Encontra o valor máximo de um vetor.
     * 
     * @param A Vetor a ser consultado.
     * @return Valor máximo do vetor.
     */
    public double maximo (double[] A) {
        int n = A.length;
        double max = A[0];
        for (int i = 0; i < n; i++) {
            if (A[i] > max) max = A[i];
        }        
        return max;
    }

    /**
     * Encontra o índice do valor máximo de um vetor.
     * 
     * @param A Vetor a ser consultado.
     * @return Índice que contém o elemento máximo do vetor.
     */
    public int indmaximo (double[] A) {
        // Strict comparison keeps the first index on ties; an empty array throws
        // ArrayIndexOutOfBoundsException.
        int n = A.length;
        double max = A[0];
        int ind = 0;
        for (int i = 0; i < n; i++) {
            if (A[i] > max) {
                max = A[i];
                ind = i;
            }
        }        
        return ind;
    }
    
    public double[] getParametro() {
    	return parametro;
    }
    
    public int[] getVL() {
    	return VL;
    }
    
    /**
     * Returns 1-based column numbers of the nvar top-ranked variables, in ranking order; nvar must
     * not exceed the column count.
     */
    public int[] getVariaveis(int nvar) {
    	int[] variaveis = new int[nvar];
    	for (int i = 0; i < nvar; i++) variaveis[i] = indices[i]+1;
    	return variaveis;
    }
    
    /**
     * Unlike getVariaveis, uses 0-based indices; columns come out in ranking order, not original
     * order.
     */
    public Matrix getXsel(int nvar) {
    	int[] variaveis = new int[nvar];
        for (int i = 0; i < nvar; i++) variaveis[i] = indices[i];
        return X.getMatrix(0, X.getRowDimension()-1, variaveis);
    }
    
    public int[] getIndices() {
        return indices;
    }

    /**
     * Crit 0, 1 and 4 take the smallest parameter, any other value the largest; the result is a
     * position in parametro, one per tam.
     */
    public int melhormodelo(int crit) {
        switch (crit) {
            case 0:
            case 1:
            case 4:
                return indminimo(parametro);
            default:
                return indmaximo(parametro);
        }
    }
    
    /**
     * Positions into parametros, VLs and nvar from best to worst; crit 0, 1 and 4 sort ascending,
     * others descending.
     */
    public int[] getMelhoresModelos(int crit) {
        int n = parametros.size();
        Double[] par = new Double[n];
        parametros.toArray(par);
        Quicksort qs = new Quicksort();
        switch (crit) {
            case 0:
            case 1:
            case 4:
                 qs.sort(par, new Comparator<Double>(){
                     @Override
                     public int compare(Double o1, Double o2) {
                        return o1.compareTo(o2); // ascending. Minimos parâmetros
                     }
                 });
                 break;
            default:
                 qs.sort(par, new Comparator<Double>(){
                     @Override
                     public int compare(Double o1, Double o2) {
                        return o2.compareTo(o1); // descending. Maximos parâmetros
                     }
                 });
        }
        return qs.getIndices();
    }
    
    public Double[] getParametros() {
        return parametros.toArray(new Double[parametros.size()]);
    }
    
    public Integer[] getVLs() {
        // parametros.size() works as the size because the three lists always grow together in the
        // constructor.
        return VLs.toArray(new Integer[parametros.size()]);
    }
    
    public Integer[] getNvar() {
        return nvar.toArray(new Integer[parametros.size()]);
    }
    
    public Matrix getXsel() {
        return X.getMatrix(0, X.getRowDimension()-1, indices);
    }
}
