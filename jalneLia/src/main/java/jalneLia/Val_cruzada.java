/*
 * Runs block cross-validation of a PLS regression of the single-column y on X and keeps quality
 * statistics for each of the nVL columns of the coefficient matrix. The constructor does all the
 * work. After Aleatoriza reorders the rows, each block of nret rows is predicted by a model fitted
 * on the other rows, with preprocessing statistics taken from those training rows only and
 * predictions mapped back to y's units through TrataMatriz.processa and reescala. The rows are
 * then restored to their input order, and a model on all rows gives the fitted values. The getters
 * return the stored results.
 */
package jalneLia;

import Jama.Matrix;

public class Val_cruzada {
    
    private int m,n;
    /**
     * Each array has one entry per column of b. The cross-validated predictions give PRESS, RMSE
     * and Q2, and the fitted values give PRESS, RMSE and R2. breal and tind are coefficients and
     * intercepts in the original units.
     */
    private double[] rmsecv,q2,presscv,param,presscal,rmsec,r2,breal[],tind;
    /**
     * ycv and ycal are m-by-nVL. b is the last coefficient matrix built, which after the
     * constructor is the fit on all rows.
     */
    private Matrix rcv,ycv,ycal,b,rcal; 
    
     public Val_cruzada(Matrix X1,Matrix y1, int nVL, int preproc, int nret) throws ArrayIndexOutOfBoundsException {
    
        // preproc == 1 -- auto escalamento
        // preproc == 2 -- centramento na media
        // preproc == 3 -- sem pre-processamento
        
         m = X1.getRowDimension();
         n = X1.getColumnDimension();
         Aleatoriza aleat = new Aleatoriza(X1,y1);
         X1 = aleat.getXal();
         y1 = aleat.getYal();
         // nret must satisfy 0 < nret < m, because zero divides by zero here. For m=10 and nret=3,
         // nconj is 3: the blocks test rows 0-2, 3-5 and 6-8, and the leftover row 9 is predicted
         // by a model on rows 0-8.
         int nconj = m/nret;  
         // nconj = numero de subconjuntos formados
         
        // primeiro calcula os modelos PLS, utilizando cada um dos subconjuntos
        // indicados para validacao como conjunto de teste
         
        Matrix Xaux = X1.getMatrix(nret, m-1, 0, n-1);
        Matrix yaux = y1.getMatrix(nret,m-1,0,0);
        // Statistics are taken before preprocessa, so they describe the raw training rows, and the
        // test block is scaled with them rather than with its own.
        double mediaX[] = TrataMatriz.media(Xaux);
        double desvioX[] = TrataMatriz.desviopadrao(Xaux);
        double mediay[] = TrataMatriz.media(yaux);
        double desvioy[] = TrataMatriz.desviopadrao(yaux);
        Xaux = TrataMatriz.preprocessa(Xaux,preproc); 
        yaux = TrataMatriz.preprocessa(yaux,preproc);
        PLS pls = new PLS(Xaux,yaux,nVL);   
        b = pls.getB();
        // Column j of ycv holds the predictions from column j of b.
        ycv = new Matrix(m,nVL);
        Matrix vet;
        
        switch(preproc) {
            case 1 : vet = TrataMatriz.processa(X1.getMatrix(0,nret-1,0,n-1),mediaX,desvioX); 
                     ycv.setMatrix(0,nret-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0],desvioy[0]));
                     break;     
            case 2 : vet = TrataMatriz.processa(X1.getMatrix(0,nret-1,0,n-1),mediaX); 
                     ycv.setMatrix(0,nret-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0]));
                     break;
                     
            default : vet = X1.getMatrix(0,nret-1,0,n-1);
                      ycv.setMatrix(0,nret-1,0,nVL-1,vet.times(b));   
         }                 
         
        
        // Block i tests rows (i-1)*nret to i*nret-1. Xaux keeps m-nret rows: the rows before the
        // block go to the top, and the rows after it, including leftover rows, fill the rest.
        // Every entry is overwritten, so the scaling left by the previous pass does not matter.
        for (int i=2;i<=nconj;i++) {
            Xaux.setMatrix(0,(i-1)*nret-1,0,n-1,X1.getMatrix(0,(i-1)*nret-1,0,n-1));
            Xaux.setMatrix((i-1)*nret,(m-nret)-1,0,n-1,X1.getMatrix(nret*i,m-1,0,n-1));
            yaux.setMatrix(0,(i-1)*nret-1,0,0,y1.getMatrix(0,(i-1)*nret-1,0,0));
            yaux.setMatrix((i-1)*nret,(m-nret)-1,0,0,y1.getMatrix(nret*i,m-1,0,0));
            mediaX = TrataMatriz.media(Xaux);
            desvioX = TrataMatriz.desviopadrao(Xaux);
            mediay = TrataMatriz.media(yaux);
            desvioy = TrataMatriz.desviopadrao(yaux);
            Xaux = TrataMatriz.preprocessa(Xaux, preproc);
            yaux = TrataMatriz.preprocessa(yaux, preproc);
            pls = new PLS(Xaux,yaux,nVL);
            b = pls.getB();
            switch(preproc) {
                case 1 : vet = TrataMatriz.processa(X1.getMatrix(nret*(i-1),(nret*i)-1,0,n-1),mediaX,desvioX);
                                ycv.setMatrix(nret*(i-1),(nret*i)-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0],desvioy[0]));   
                                break;
                case 2 : vet = TrataMatriz.processa(X1.getMatrix(nret*(i-1),(nret*i)-1,0,n-1),mediaX);
                                ycv.setMatrix(nret*(i-1),(nret*i)-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0]));
                                break;
                default : vet = X1.getMatrix(nret*(i-1),(nret*i)-1,0,n-1);
                                ycv.setMatrix(nret*(i-1),(nret*i)-1,0,nVL-1,vet.times(b));
                 
            }                       
        }
        
        // analisa o resto da divisao
        
        int rest = m-nconj*nret;
        // Rows left over when nret does not divide m are predicted by a model on all m-rest rows
        // before them.
        if (rest != 0) {
            Xaux = X1.getMatrix(0,(m-rest)-1,0,n-1);
            yaux = y1.getMatrix(0,(m-rest)-1,0,0);
            mediaX = TrataMatriz.media(Xaux);
            desvioX = TrataMatriz.desviopadrao(Xaux);
            mediay = TrataMatriz.media(yaux);
            desvioy = TrataMatriz.desviopadrao(yaux);
            Xaux = TrataMatriz.preprocessa(Xaux,preproc);
            yaux = TrataMatriz.preprocessa(yaux,preproc);
            pls = new PLS(Xaux,yaux,nVL);
            b = pls.getB();
            switch(preproc) {
                case 1: vet = TrataMatriz.processa(X1.getMatrix((m-rest),m-1,0,n-1),mediaX,desvioX);
                               ycv.setMatrix((m-rest),m-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0],desvioy[0]));
                               break;
                case 2: vet = TrataMatriz.processa(X1.getMatrix((m-rest),m-1,0,n-1),mediaX);
                               ycv.setMatrix((m-rest),m-1,0,nVL-1,TrataMatriz.reescala(vet.times(b),mediay[0]));
                               break;
                default : vet = X1.getMatrix((m-rest),m-1,0,n-1);
                               ycv.setMatrix((m-rest),m-1,0,nVL-1,vet.times(b));
                 
            }                                            
        }
        
        // desaleatorizacao dos conjuntos de treinamento e teste, para facilitar
        // o calculo dos parametros estatisticos de qualidade
        
        X1 = aleat.desaleatorizaX();
        y1 = aleat.desaleatorizay();
        aleat.desaleatoriza(ycv);  
        double my = TrataMatriz.media(y1)[0];
        // ssy is the total sum of squares of y about its mean, the denominator of q2 and r2.
        double ssy = 0;
        for (int i=0;i<m;i++) {
            ssy+=Math.pow(y1.get(i, 0)-my,2);
        }
  
        // agora estima y_cal (ajuste a todo o conjunto de dados)
        
        Xaux = TrataMatriz.preprocessa(X1, preproc);
        yaux = TrataMatriz.preprocessa(y1,preproc);
        pls = new PLS(Xaux,yaux,nVL);
        b = pls.getB();
        switch(preproc){
            case 1 : ycal = TrataMatriz.reescala(Xaux.times(b), TrataMatriz.media(y1)[0],TrataMatriz.desviopadrao(y1)[0]);
                     break;  
            case 2 : ycal = TrataMatriz.reescala(Xaux.times(b), TrataMatriz.media(y1)[0]);
                     break;
          default  : ycal = Xaux.times(b);    
        }
        
        // iguala vetores de estatisticas a zero
        
        presscv = new double[nVL];
        rmsecv = new double[nVL];
        param = new double[nVL];
        q2 = new double[nVL];
        presscal = new double[nVL];
        rmsec = new double[nVL];
        r2 = new double[nVL];
        breal = new double[n][nVL];
        tind = new double[nVL];
        
        mediaX = TrataMatriz.media(X1);
        desvioX = TrataMatriz.desviopadrao(X1);
        mediay = TrataMatriz.media(y1);
        desvioy = TrataMatriz.desviopadrao(y1);
        
        
        // calculo dos parametros estatisticos
        
        for (int j=0;j<nVL;j++) {
            double somacal = 0;
            double somacv = 0;
            for(int i=0;i<m;i++) {
                somacv+=Math.pow(y1.get(i, 0)-ycv.get(i, j),2);
                somacal+=Math.pow(y1.get(i, 0)-ycal.get(i, j),2);
            }
            tind[j]=0;
            for(int k=0;k<n;k++) {
                switch(preproc) {
                    case 1 : breal[k][j] = b.get(k, j)*desvioy[0]/desvioX[k];
                                 tind[j]+=-(b.get(k,j)/desvioX[k])*desvioy[0]*mediaX[k];
                                 break;
                    case 2 : breal[k][j] = b.get(k,j);
                                 tind[j]+=-mediaX[k]*breal[k][j];
                                 break;
                    default:  breal[k][j] = b.get(k,j);
                                 tind[j]=0; 
                }
                
            }
            if (preproc == 1 || preproc == 2){
                tind[j]+=mediay[0];
            }
       
            presscv[j] = somacv;
            // param divides by m-j instead of m, so for j=0 it equals rmsecv. Predicting the mean
            // of y everywhere makes the residual sum equal ssy, so q2 or r2 would be 0.
            rmsecv[j] = Math.sqrt(somacv/m);
            param[j] = Math.sqrt(somacv/(m-j));
            q2[j] = 1 - somacv/ssy;
            presscal[j] = somacal;
            rmsec[j] = Math.sqrt(somacal/m);
            r2[j] = 1 - somacal/ssy;
        }
        
        // Each result is nVL-by-1: the correlation of one prediction column with y.
        rcv = TrataMatriz.correlograma(ycv, y1);
        rcal = TrataMatriz.correlograma(ycal, y1);
        
        
    }
    /**
     * The array becomes a 1-by-nVL row and is transposed to an nVL-by-1 column. The other array
     * getters work the same way.
     */
    public Matrix getRmsecv() {
        
        double arrayresposta[][] = new double[1][rmsecv.length];
        arrayresposta[0] = rmsecv;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
    public Matrix getRcv() {
        
        return rcv;
    }
    public Matrix getYcv() {
        return ycv;            
    }
    public Matrix getYcal() {
        return ycal;
    }
    public Matrix getQ2() {
        double arrayresposta[][] = new double[1][q2.length];
        arrayresposta[0] = q2;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
        
        
    }
    public Matrix getPresscv() {
        double arrayresposta[][] = new double[1][presscv.length];
        arrayresposta[0] = presscv;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    public Matrix getParam(){
        double arrayresposta[][] = new double[1][param.length];
        arrayresposta[0] = param;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
    public Matrix getPresscal(){
        double arrayresposta[][] = new double[1][presscal.length];
        arrayresposta[0] = presscal;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
    public Matrix getRmsec(){
        double arrayresposta[][] = new double[1][rmsec.length];
        arrayresposta[0] = rmsec;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
    public Matrix getRcal(){
        return rcal;
    }
    
    public Matrix getR2(){
            double arrayresposta[][] = new double[1][r2.length];
            arrayresposta[0] = r2;
            Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
    public Matrix getB() {
        return b;
    }
    
    /**
     * n-by-nVL coefficients in the original units of X and y.
     */
    public Matrix getBreal() {
        return new Matrix(breal);
    }
    
    public Matrix getTind() {
        double arrayresposta[][] = new double[1][tind.length];
        arrayresposta[0] = tind;
        Matrix resposta = new Matrix(arrayresposta);
        return resposta.transpose();
    }
    
}
