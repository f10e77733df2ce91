package jalneLia;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Collections;

public class Validacoes {
    
    /**
     * Método para realização de validações com "c" (p=nVL) grupos de "p" (p=nmax) amostras deixadas de fora, de forma 
     * aleatória, sendo o processo repetido "nrepet" vezes para se obter uma estimativa da variação do parâmetro de 
     * qualidade (RMSECV ou Q2).
     * @param X: matriz X de amostras.
     * @param y: matriz y de amostras.
     * @param nVL: número de variáveis latentes.
     * @param preproc: tipo de pré-processamento:
     *      preproc = 1 -> Autoescalamento (Média = 0; Variancia = 1)
     *      preproc = 2 -> Centrar na média
     * @param nmax: número máximo de amostras a serem deixadas de fora da modelagem.
     * @param nrepet: número de repetições do processo.
     * @param parametro: tipo de parâmetro para avaliação: 1 -> RMSECV, qualquer outro valor -> Q2 (default).
     * @return Matriz de parâmetros, linha 1 do quadro corresponde a "p=1", 2 a "p=2"...
     */
    public static Matrix leaveNOut(Matrix X, Matrix y, int nVL, int preproc, int nmax, int nrepet, int parametro){
        // Row i holds the results for i+1 samples left out, so the matrix has one row per p from 1
        // to nmax and one column per repetition.
        double[][] par= new double[nmax][nrepet];
        for(int i=0;i<nmax;i++){
            for(int j=0;j<nrepet;j++){
                Val_cruzada vc=new Val_cruzada(X, y, nVL, preproc, i+1);
                switch (parametro) {
                    case 1:
                        // Index nVL-1 picks the value for nVL latent variables, because the rows
                        // are zero-based.
                        par[i][j]= vc.getRmsecv().get(nVL-1,0);
                        break;
                    default:
                        par[i][j]= vc.getQ2().get(nVL-1, 0);
                        break;
                }
            }
        }
        return new Matrix(par);
    }
    
    /**
     * Teste de y-randomization: o vetor "y" é embaralhado "nrand" vezes e, para cada embaralhamento, 
     * são calculados R2 e Q2 por validação cruzada.
     * @param X: matriz X de amostras.
     * @param y: matriz y de amostras.
     * @param nVL: número de variáveis latentes.
     * @param preproc: tipo de pré-processamento.
     * @param nret: número de amostras deixadas de fora na validação cruzada.
     * @param nrand: número de embaralhamentos do vetor "y".
     * @return Matriz cujas colunas 1 e 2 são, respectivamente, os parâmetros R2 e Q2.
     * A última linha representa o modelo válido, ou seja, com o vetor "y" correto.
     */
    public static Matrix yrandomization(Matrix X, Matrix y, int nVL, int preproc, int nret, int nrand){
        int m=X.getRowDimension();
        ArrayList<Integer> seq= new ArrayList<>();
        int[] ind=new int[m];
        // One extra row is kept so that row nrand can hold the model fitted with the original y.
        double[][] resposta = new double[nrand + 1][2];
        for(int i=0;i<m;i++){
            seq.add(i);
        }
        for(int i=0;i<nrand;i++){
            // The shuffle uses the default random source, so the permutations differ between runs.
            Collections.shuffle(seq);
            for(int j=0;j<m;j++){
                ind[j]=seq.get(j);
            }
            // Only y is reordered while X keeps its row order, which breaks the pairing between
            // samples and responses.
            Val_cruzada vc = new Val_cruzada(X, y.getMatrix(ind, 0,0), nVL, preproc, nret);
            resposta[i][0] = vc.getR2().get(nVL-1, 0);
            resposta[i][1] = vc.getQ2().get(nVL-1, 0);
        }
        // The unshuffled reference model is fitted last and written to the final row.
        Val_cruzada vc = new Val_cruzada(X, y, nVL, preproc, nret);
        resposta[nrand][0] = vc.getR2().get(nVL-1, 0);
        resposta[nrand][1] = vc.getQ2().get(nVL-1, 0);
        return new Matrix(resposta); 
    }
}
